package app.model

import java.time.Instant

/**
 * Tokens and expiry times returned for a device-token sign-in.
 */
data class DeviceTokenCredentials(
    /** Access token for authentication */
    val accessToken: String,
    /** Refresh token to obtain new access tokens */
    val refreshToken: String,
    /** Timestamp when access token expires */
    val expiresAt: Instant,
    /** Timestamp when refresh token expires */
    val refreshTokenExpiresAt: Instant?,
    /** Whether this is a new user */
    val isNewUser: Boolean,
    /** Device-token-specific service access metadata. */
    val serviceAccess: ServiceAccessContext,
) {
    fun withServiceAccess(serviceAccess: ServiceAccessContext) = copy(serviceAccess = serviceAccess)
}
