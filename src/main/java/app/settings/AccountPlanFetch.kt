/*
 * Fetches the account plan into the view model's plan state and records a page view with its user
 * type; on failure it clears the state and logs only the exception class.
 */
package app.settings

import app.diagnostics.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class AccountPlanFetch(
    private val viewModel: SettingsViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val stateFlow = viewModel.mutablePlanState
        try {
            val plan = viewModel.remoteConfig.fetchAccountPlan()
            stateFlow.value = plan
            trackPageView(viewModel, plan.userType)
        } catch (e: CancellationException) {
            // Rethrown so cancellation ends the coroutine instead of being reported as a failed
            // fetch.
            throw e
        } catch (e: Exception) {
            stateFlow.value = null
            trackPageView(viewModel, null)
            AppLogger.i("Alnevio.Settings", "Account plan fetch failed error_type=${e::class.java.simpleName}")
        }
    }
}
