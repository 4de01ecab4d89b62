/*
 * Fetches the user's plan tier and runs at most one background poll that sets claimingState once a
 * Pro Trial plan appears. startPolling cancels any earlier job before launching PlanPollingLambda,
 * which drives ProTrialDetectLambda through the shared activeJob and _claimingState.
 */
package app.benefits

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import com.alnevio.mobile.features.credits.UserPlanResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CreditGrantController(
    val apiClient: ApiClient,
) {
    /**
     * The SupervisorJob keeps one failed poll from cancelling the scope for later polls.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val _claimingState = MutableStateFlow(false)
    val claimingState: StateFlow<Boolean> = _claimingState.asStateFlow()
    var activeJob: Job? = null

    suspend fun fetchUserPlanTier(): String? {
        return try {
            val response = apiClient.executeRequest("/api/v1/me/plan")
            val plan = apiClient.moshi.adapter(UserPlanResponse::class.java).fromJson(response.body)
            plan?.planTier
        } catch (e: Exception) {
            AppLogger.info("Alnevio.Auth", "CreditGrant: plan fetch failed: ${e.localizedMessage}")
            null
        }
    }

    /** Polls the plan until the Pro Trial grant shows up; a new poll replaces the running one. */
    fun startPolling() {
        activeJob?.cancel()
        activeJob = scope.launch { PlanPollingLambda(this@CreditGrantController).run(this) }
    }

    fun cancel() {
        activeJob?.cancel()
        activeJob = null
        // Cancelling also hides the banner by resetting the claiming flag.
        _claimingState.value = false
    }
}
