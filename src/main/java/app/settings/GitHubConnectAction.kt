/*
 * Runs a connect flow for the GitHub integration: it marks the shared view-model state as
 * connecting, awaits the supplied suspend block, and writes the resulting integration or the error
 * back into that state. Log lines and analytics events record each outcome, and the connecting
 * flag is cleared afterwards.
 */
package app.settings

import app.diagnostics.AppLogger
import app.model.GitHubAccountIntegration
import app.telemetry.AnalyticsTracker
import java.util.Locale
import kotlinx.coroutines.flow.update
import kotlin.coroutines.cancellation.CancellationException

class GitHubConnectAction(
    private val viewModel: GitHubSettingsViewModel,
    private val block: suspend () -> GitHubAccountIntegration?,
) {
    suspend operator fun invoke() {
        AppLogger.info("Alnevio.Auth", "github_settings action=connect stage=start")
        // Clearing the previous error here keeps a stale failure from showing while the new
        // attempt runs.
        viewModel.state.update { it.copy(isConnecting = true, error = null) }
        runCatching { block() }
            .onSuccess { github ->
                if (github != null) {
                    AppLogger.info(
                        "Alnevio.Auth",
                        "github_settings action=connect result=success status=${github.status.name.lowercase(Locale.ROOT)}",
                    )
                    // hasLoaded is set so the state reports loaded data even if no refresh has
                    // completed yet.
                    viewModel.state.update { it.copy(integration = github, hasLoaded = true) }
                    AnalyticsTracker.track(
                        telemetry = viewModel.telemetry,
                        name = "settings_integrations_github_connected",
                        properties = mapOf("status" to github.status.name.lowercase(Locale.ROOT)),
                    )
                } else {
                    // A null result from the block counts as a cancelled connect, so the state
                    // keeps its previous integration and no error is stored.
                    AppLogger.info("Alnevio.Auth", "github_settings action=connect result=cancelled")
                }
            }
            .onFailure { error ->
                if (error is CancellationException) {
                    // Cancellation is not stored as an error. Rethrowing it lets the calling
                    // coroutine end as cancelled.
                    viewModel.state.update { it.copy(isConnecting = false) }
                    throw error
                }
                AppLogger.error("Alnevio.Auth", "github_settings action=connect result=failure error_type=${error.exceptionName()}")
                viewModel.state.update { it.copy(error = error) }
                viewModel.telemetry.track(
                    "settings_integrations_github_connect_failed",
                    mapOf("error_type" to error.javaClass.simpleName),
                )
            }
        // Reset after either outcome; a cancelled coroutine resets the flag before rethrowing.
        viewModel.state.update { it.copy(isConnecting = false) }
    }
}
