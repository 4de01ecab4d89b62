package app.validation

import app.auth3.AuthSessionManager
import app.auth3.SignedIn
import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.plans.PlanFetcher
import app.session2.FeedbackAccountMetadata
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Looks up the signed-in account's plan for a feedback or crash report (the graph's keys 158 and
 * 224; the crash uploader reads it as its upload client, the feedback submitter as its plan and
 * credits fetcher). The lookup is bounded by a timeout and never fails the report: a slow or failed
 * lookup, no profile or no signed-in session gives empty metadata. No endpoint of the service
 * reports credits, so they stay null. The plan comes through the graph's [PlanFetcher]; the API client
 * the graph hands in is not read.
 */
class SessionValidator(
    @Suppress("UNUSED_PARAMETER") apiClient: ApiClient,
    private val planFetcher: PlanFetcher,
    private val authSessionManager: AuthSessionManager,
) {
    suspend fun fetchAccountMetadata(profile: Any?, timeoutMs: Long): FeedbackAccountMetadata {
        if (profile == null || authSessionManager.stateView.value !is SignedIn) return FeedbackAccountMetadata(null, null)
        val plan = try {
            withTimeoutOrNull(timeoutMs) {
                planFetcher.fetchPlan()?.planTier
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.info("Alnevio.Feedback", "account metadata lookup failed error_type=${error.javaClass.simpleName}")
            null
        }
        return FeedbackAccountMetadata(plan, null)
    }

    suspend fun fetch(accountMetadata: Any?, timeoutMs: Long): FeedbackAccountMetadata =
        fetchAccountMetadata(accountMetadata, timeoutMs)
}
