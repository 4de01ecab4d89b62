/*
 * Disconnects the GitHub integration through the view model's repository and writes the outcome
 * into the shared state. On success the integration is replaced with the disconnected constant, on
 * failure the error is stored, and in both cases the disconnecting flag is cleared.
 */
package app.settings

import app.diagnostics.AppLogger
import app.telemetry.AnalyticsTracker
import kotlinx.coroutines.flow.update

class GitHubDisconnectAction(
    private val viewModel: GitHubSettingsViewModel,
) {
    suspend operator fun invoke() {
        AppLogger.info("Alnevio.Auth", "github_settings action=disconnect stage=start")
        viewModel.state.update { it.copy(isDisconnecting = true, error = null) }
        runCatching {
            viewModel.repository.disconnect()
        }
            .onSuccess {
                AppLogger.info("Alnevio.Auth", "github_settings action=disconnect result=success")
                viewModel.state.update {
                    // The shared constant sets the disconnected state directly, without a second
                    // repository call to fetch the status.
                    it.copy(integration = GitHubSettingsViewModel.DISCONNECTED_STATUS, hasLoaded = true)
                }
                AnalyticsTracker.trackEvent(viewModel.telemetry, "settings_integrations_github_disconnected")
            }
            .onFailure { error ->
                AppLogger.error("Alnevio.Auth", "github_settings action=disconnect result=failure error_type=${error.exceptionName()}")
                viewModel.state.update { it.copy(error = error) }
            }
        viewModel.state.update { it.copy(isDisconnecting = false) }
    }
}
