/*
 * Holds the client, session manager, access policy and machine-token provider that the benefits
 * calls share. resolveScope builds a BenefitsCenterScope only when the session is eligible and
 * every part is present, then validates it. authenticateRequest turns a failed validation into a
 * CancellationException, so a scope must come from resolveScope before any request uses it.
 */
package app.benefits

import app.session2.isInactive
import app.artifact.MobileAccessController
import app.auth3.EndpointConfig
import app.auth3.AuthSessionManager
import app.auth3.RequestSuccess
import app.diagnostics.MachineTokenProvider
import app.feedback.ApiClient
import app.message.cache.AppContext
import java.util.concurrent.CancellationException

class BenefitsSession(
    val api: ApiClient,
    val sessions: AuthSessionManager,
    val policy: MobileAccessController,
    val deviceId: MachineTokenProvider,
) {
    /**
     * Built anew on each call, so the machine token is fetched every time.
     */
    internal fun benefitsHeaders(): Map<String, String> = mapOf(
        "Cosy-ClientType" to "12",
        "Cosy-MachineId" to deviceId.getOrCreateMachineToken(),
        "Cosy-MachineOS" to "android",
        "Cosy-Version" to AppContext.current.versionName,
    )

    /**
     * All three must hold: a signed-in account, a policy state that is not blocked, and a base URL
     * that benefitsPageUrl accepts.
     */
    fun isEligible(): Boolean =
        sessions.currentSession() != null &&
            !isInactive(policy.mobileAccessState.value) &&
            benefitsPageUrl(EndpointConfig.baseUrl()) != null

    /**
     * Returns true only for RequestSuccess(true); a false result or any other outcome gives false.
     * A changed base URL also invalidates a scope built earlier.
     */
    suspend fun validateSession(scope: BenefitsCenterScope): Boolean =
        sessions.withValidSession(scope.lease) { isEligible() && scope.baseUrl == EndpointConfig.baseUrl() } == RequestSuccess(true)

    suspend fun resolveScope(): BenefitsCenterScope? {
        if (!isEligible()) {
            return null
        }
        val endpoint = sessions.findSessionForToken(null) ?: return null
        val baseUrl = EndpointConfig.baseUrl()
        val host = benefitsPageUrl(baseUrl) ?: return null
        val account = sessions.currentSession() ?: return null
        val profile = account.serviceAccess ?: return null
        // Any null along the way makes resolveScope return null, and so does a failed validation.
        val scope = BenefitsCenterScope(endpoint, baseUrl, host, profile)
        return if (validateSession(scope)) scope else null
    }
}

/**
 * The expiry is raised as coroutine cancellation, not as an error, so handlers that catch only
 * other exceptions let it through.
 */
internal suspend fun BenefitsSession.authenticateRequest(scope: BenefitsCenterScope) { if (!validateSession(scope)) { throw CancellationException("Benefits session expired") } }
