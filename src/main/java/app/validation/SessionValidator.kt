package app.validation

import app.auth3.AuthSessionManager
import app.auth3.SignedIn
import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.plans.PlanFetcher
import app.session2.FeedbackAccountMetadata
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.coroutineScope
import app.auth3.CacheGenerationKey
import app.feedback.UserInfo
import app.session2.QuotaSessionLookup
import app.settings.AlnevioUsageData
import app.timing.TimedRunner
import com.alnevio.mobile.features.settings.MeUsageResponse
import com.alnevio.mobile.features.settings.UsageEnvelopeJsonAdapter

/**
 * Looks up the signed-in account's plan for a feedback or crash report (the graph's keys 158 and
 * 224; the crash uploader reads it as its upload client, the feedback submitter as its plan and
 * credits fetcher). The lookup is bounded by a timeout and never fails the report: a slow or failed
 * lookup, no profile or no signed-in session gives empty metadata. The plan comes through the graph's
 * [PlanFetcher], the remaining credits from the account's usage through the API client (QuotaSessionLookup).
 */
class SessionValidator(
    private val apiClient: ApiClient,
    private val planFetcher: PlanFetcher,
    private val authSessionManager: AuthSessionManager,
) : TimedRunner {
    /**
     * The lookup runs QuotaSessionLookup, the plan label (TimeoutWaitCoroutine) and the
     * account's usage (TimedWaitCoroutine) side by side, each within [timeoutMs]; the usage's remaining credits come
     * with the plan. A profile that is not the signed-in user's gives empty metadata.
     */
    suspend fun fetchAccountMetadata(profile: Any?, timeoutMs: Long): FeedbackAccountMetadata {
        if (profile == null || authSessionManager.stateView.value !is SignedIn) return FeedbackAccountMetadata(null, null)
        val account = profile as? UserInfo ?: return FeedbackAccountMetadata(null, null)
        val workspace = authSessionManager.getSessionSnapshot() ?: return FeedbackAccountMetadata(null, null)
        return coroutineScope { QuotaSessionLookup(this@SessionValidator, timeoutMs, account, workspace, account.uid).lookup(this) }
    }

    // The members QuotaSessionLookup and its blocks call (its `Delayer`).
    /** The plan fetcher DelayCallback's first variant reads the label through. */
    val fetcher: Any get() = planFetcher

    /** [block] within [millis]; null when the time passes first or the lookup fails (logged), so a report never waits on it. */
    override suspend fun runWithin(millis: Long, block: suspend () -> Any?): Any? = try {
        withTimeoutOrNull(millis) { block() }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        AppLogger.info("Alnevio.Feedback", "account metadata lookup failed error_type=${error.javaClass.simpleName}")
        null
    }

    /** [runWithin] under the name TimedWaitCoroutine calls it by. */
    suspend fun delay(millis: Long, block: suspend () -> Any?): Any? = runWithin(millis, block)

    /** The account's usage (`/sash/api/v2/me/usage`, as the usage page reads it); null unless it answers an "alnevio" usage. */
    suspend fun delay(): MeUsageResponse? {
        val response = apiClient.executeWithHeaders("/sash/api/v2/me/usage", headers = mapOf("Cosy-ClientType" to "10"))
        val envelope = UsageEnvelopeJsonAdapter(apiClient.moshi).fromJson(response.body) ?: return null
        return (envelope.resolveMode() as? AlnevioUsageData)?.usage
    }

    /**
     * Whether [workspace] (the session the lookup started under) is still the signed-in one of [account], with
     * [sessionId] as its token (guess from the names: [AuthSessionManager.findSessionForToken]).
     */
    suspend fun isSessionOwned(workspace: CacheGenerationKey, account: UserInfo, sessionId: String): Boolean {
        if (workspace.userId != account.uid) return false
        val current = authSessionManager.findSessionForToken(sessionId) ?: return false
        return current.generation == workspace.generation && current.userId == workspace.userId
    }

    suspend fun fetch(accountMetadata: Any?, timeoutMs: Long): FeedbackAccountMetadata =
        fetchAccountMetadata(accountMetadata, timeoutMs)
}
