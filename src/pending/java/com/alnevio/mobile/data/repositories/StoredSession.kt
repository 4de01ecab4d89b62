package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AuthSession
import app.model.AuthenticatedUser
import app.model.DeploymentProfile
import app.model.ServiceAccessContext
import app.model.ServiceEndpointOverrides
import java.time.Instant

/**
 * Persisted form of an AuthSession. Timestamps stay as strings and are parsed only when the
 * session is rebuilt.
 */
@JsonClass(generateAdapter = true)
data class StoredSession(
    val userId: String,
    val userName: String,
    val userUsername: String,
    val userAvatarUrl: String?,
    val userEmail: String?,
    val userOrganizationId: String? = null,
    val userOrganizationName: String? = null,
    val userStaffId: String? = null,
    val accessToken: String,
    val refreshToken: String,
    val expiresAt: String,
    val refreshTokenExpiresAt: String?,
    val serviceAccess: StoredServiceAccess? = null
) {
    /**
     * Throws if expiresAt, or a non-null refreshTokenExpiresAt, is not an ISO-8601 instant,
     * because Instant.parse accepts no other format.
     */
    fun toAuthSession(): AuthSession {
        val user = AuthenticatedUser(
            id = userId,
            name = userName,
            username = userUsername,
            avatarURL = userAvatarUrl,
            email = userEmail,
            organizationId = userOrganizationId,
            organizationName = userOrganizationName,
            staffId = userStaffId
        )
        return AuthSession(
            user = user,
            accessToken = accessToken,
            refreshToken = refreshToken,
            expiresAt = Instant.parse(expiresAt),
            refreshTokenExpiresAt = refreshTokenExpiresAt?.let { Instant.parse(it) },
            serviceAccess = serviceAccess?.let { access ->
                if (!access.kind.equals("VPC", ignoreCase = true)) {
                    // Any kind other than "VPC", compared case-insensitively, restores the default
                    // context and ignores every stored URL.
                    return@let ServiceAccessContext.DEFAULT
                }
                // A null or blank base URL or API base URL also gives the default context, so a
                // partial VPC setup is never restored.
                val baseUrl = access.baseURL?.takeIf { it.isNotBlank() } ?: return@let ServiceAccessContext.DEFAULT
                val apiBaseUrl = access.apiBaseURL?.takeIf { it.isNotBlank() } ?: return@let ServiceAccessContext.DEFAULT
                val overrides = ServiceEndpointOverrides(
                    webBaseURL = access.webBaseURL?.takeIf { it.isNotBlank() } ?: baseUrl,
                    apiBaseURL = apiBaseUrl,
                    brokerBaseURL = access.brokerBaseURL?.takeIf { it.isNotBlank() } ?: apiBaseUrl,
                    inferenceBaseURL = access.inferenceBaseURL?.takeIf { it.isNotBlank() } ?: baseUrl,
                    feedbackBaseURL = access.feedbackBaseURL?.takeIf { it.isNotBlank() } ?: baseUrl,
                    dynamicContentBaseURL = access.dynamicContentBaseURL?.takeIf { it.isNotBlank() } ?: baseUrl,
                    telemetryBaseURL = access.telemetryBaseURL?.takeIf { it.isNotBlank() } ?: "$baseUrl/otel"
                )
                // Stored versions below 4 are raised to 4. For example, 2 becomes 4 and the log
                // line reports legacy_version_upgraded=true.
                val remoteAPIVersion = access.remoteAPIVersion.coerceAtLeast(4)
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.Auth",
                    "Stored VPC service access restored remote_api_version=$remoteAPIVersion legacy_version_upgraded=${remoteAPIVersion != access.remoteAPIVersion}",
                    null
                )
                ServiceAccessContext(
                    kind = DeploymentProfile.VPC,
                    baseURL = baseUrl,
                    endpointOverrides = overrides,
                    remoteAPIVersion = remoteAPIVersion
                )
            } ?: ServiceAccessContext.DEFAULT
        )
    }
}
