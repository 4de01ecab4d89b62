/*
 * Keeps the organization audit policy in a state flow and rebuilds it from the session user and
 * the organization's analytics-config endpoint. refreshPolicy fills missing ids from userinfo,
 * then publishes a disabled, server-driven or failed-closed policy and passes it to onComplete. A
 * generation counter shared with resetPolicy makes older refreshes drop their results.
 */
package app.audit

import app.auth3.AuthSessionManager
import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.model.AuthSession
import com.alnevio.mobile.app.audit.AuditUserInfoResponse
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.net.URLEncoder
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

internal class AuditPolicyManager(
    private val apiClient: ApiClient,
    sessions: AuthSessionManager,
) : AuditPolicyRepository {
    //region Dependencies
    private val sessionProvider = { sessions.currentSession?.user?.id }
    //endregion

    //region State
    private val policyState = MutableStateFlow(OrganizationAuditPolicy())
    /**
     * Each reset and refresh increments this. A refresh whose captured value no longer matches has
     * been superseded and must not write state or call onComplete.
     */
    private var refreshGeneration = 0L
    //endregion

    //region Policy access
    fun resetPolicy() {
        // The generation is bumped before clearing, so an in-flight refresh discards its result
        // instead of overwriting the reset.
        refreshGeneration += 1
        policyState.value = OrganizationAuditPolicy()
    }

    override fun getCurrentPolicy(): OrganizationAuditPolicy {
        val value = policyState.value
        // A policy left from another account yields a fresh default policy. For example, a stored
        // userId "a" while the session reports "b".
        return value.takeIf { it.userId == sessionProvider() } ?: OrganizationAuditPolicy()
    }
    //endregion

    //region Refresh workflow
    suspend fun refreshPolicy(credentials: AuthSession, onComplete: ((OrganizationAuditPolicy) -> Unit)? = null) {
        val generation = ++refreshGeneration
        val user = credentials.user
        val accountScopedPolicy = OrganizationAuditPolicy(userId = user.id)
        // This replaces the previous account's policy at once, before any network call suspends.
        policyState.value = accountScopedPolicy
        apiClient.credentialStore.updateIfGeneration(apiClient.currentEpoch()) { it.copy(accessToken = credentials.accessToken) }

        // Userinfo is fetched only when the session lacks an organization or staff id. A failed
        // fetch gives null, not an exception.
        val fallbackUser = if (user.organizationId.isNullOrBlank() || user.staffId.isNullOrBlank()) fetchUserInfo() else null
        coroutineContext.ensureActive()
        // A newer refresh or reset has superseded this one
        if (generation != refreshGeneration) {
            return
        }
        val organizationId = user.organizationId?.takeIf { it.isNotBlank() } ?: fallbackUser?.organizationId
        // Order of fallback: session email, userinfo email, non-blank session username, userinfo
        // username, non-blank session name, then user id.
        val account = user.email
            ?: fallbackUser?.email
            ?: user.username?.takeIf { it.isNotBlank() }
            ?: fallbackUser?.username
            ?: user.name?.takeIf { it.isNotBlank() }
            ?: user.id
        val identity = AuditPrincipal(account, user.staffId?.takeIf { it.isNotBlank() } ?: fallbackUser?.staffId)
        // Without an organization id there is no endpoint to query, so the policy keeps the
        // identity but no organization, and the refresh ends early.
        if (organizationId.isNullOrBlank()) {
            val disabledPolicy = OrganizationAuditPolicy(
                account = identity.account,
                staffId = identity.staffId,
                userId = user.id,
            )
            policyState.value = disabledPolicy
            AppLogger.info("Alnevio.Audit", "Audit policy disabled because current user has no organization_id", null)
            onComplete?.invoke(disabledPolicy)
            return
        }
        try {
            // The id is encoded as a single segment, so "a b/c" becomes "a%20b%2Fc".
            val path = "/api/v1/organizations/${organizationId.encodePathSegment()}/settings/appAnalyticsConfig"
            val url = apiClient.buildRequestUrl(path, emptyMap())
            val response = apiClient.requestWithRetry(path) { bearer ->
                appAnalyticsConfigRequest(apiClient, url, bearer)
            }
            val policyResponse = withContext(apiClient.config) {
                decodeAppAnalyticsConfig(apiClient, response.body)
            }
            coroutineContext.ensureActive()
            // This is rechecked after the network and decode suspensions, because a reset or newer
            // refresh may have run meanwhile.
            if (generation != refreshGeneration) {
                return
            }
            val policy = OrganizationAuditPolicy(
                organizationId = organizationId,
                account = identity.account,
                staffId = identity.staffId,
                userId = user.id,
                auditEnabled = policyResponse.enabled,
            )
            policyState.value = policy
            AppLogger.info(
                "Alnevio.Audit",
                "Audit policy refreshed organization_id=$organizationId audit_enabled=${policyResponse.enabled}",
                null,
            )
            onComplete?.invoke(policy)
        } catch (error: CancellationException) {
            // Rethrown so cancellation is not turned into a fallback policy.
            throw error
        } catch (error: Exception) {
            if (generation != refreshGeneration) {
                return
            }
            // Any request or decode failure fails closed: auditing is off, but identity and
            // organization are kept.
            val fallbackPolicy = OrganizationAuditPolicy(
                organizationId = organizationId,
                account = identity.account,
                staffId = identity.staffId,
                userId = user.id,
                auditEnabled = false,
            )
            policyState.value = fallbackPolicy
            AppLogger.warn("Alnevio.Audit", "Failed to refresh organization audit policy", error)
            onComplete?.invoke(fallbackPolicy)
        }
    }

    /**
     * Returns null on any non-cancellation failure, so the refresh continues with session values
     * only.
     */
    private suspend fun fetchUserInfo(): AuditUserInfoResponse? = try {
        val path = "/api/v1/userinfo"
        val url = apiClient.buildRequestUrl(path, emptyMap())
        val response = apiClient.requestWithRetry(path) { bearer ->
            apiClient.transport.get(url, apiClient.buildHeaders(bearer, emptyMap()))
        }
        withContext(apiClient.config) {
            response.body.decodeAuditUserInfo(apiClient.moshi)
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        AppLogger.warn("Alnevio.Audit", "Failed to fetch userinfo for audit policy", error)
        null
    }
    //endregion

    private companion object {
        /**
         * URLEncoder does form encoding, which turns spaces into "+". Replacing them gives the
         * "%20" a path segment needs.
         */
        fun String.encodePathSegment(): String {
            return URLEncoder.encode(this, Charsets.UTF_8.name())
                .replace("+", "%20")
        }
    }
}
