/*
 * Identifies a cloud routing target by user, base URL, device, login key, enabled flag and gateway
 * token. Login keys are compared with matches rather than equality.
 */
package app.session2

import app.auth3.CacheGenerationKey

data class CloudRoutingIdentity(
    public val userID: String,
    public val baseURL: String,
    public val deviceID: String,
    public val login: CacheGenerationKey,
    public val enabled: Boolean,
    public val gatewayToken: String,
) {
    // Compares the routing fields only; the gateway token is ignored.
    fun isSameRoutingAs(other: CloudRoutingIdentity?): Boolean =
        other != null &&
            userID == other.userID &&
            baseURL == other.baseURL &&
            deviceID == other.deviceID &&
            login.matches(other.login) &&
            enabled == other.enabled
}
