/*
 * Runs a GitHub configuration action for a settings view model. It marks the state as configuring
 * and calls the block, then asks the view model to refresh on ReadyState. A CatalogStore result or
 * a thrown error is recorded in the state. The configuring flag is cleared at the end.
 */
package app.settings

import app.diagnostics.AppLogger
import app.model.InstallResult.Failure as CatalogStore
import app.model.InstallResult as ReadinessOwner
import app.model.InstallResult.Success as ReadyState
import app.network.ApiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

suspend fun ConfigureGitHubCoroutine(
    viewModel: GitHubSettingsViewModel,
    block: suspend () -> ReadinessOwner,
) {
    val state = viewModel.state
    AppLogger.info("Alnevio.Auth", "github_settings action=configure stage=start")
    // Clearing the old error first means only this run's outcome is shown.
    state.update { it.copy(isConfiguring = true, error = null) }
    runCatching { block() }
        .onSuccess { readiness ->
            when (readiness) {
                ReadyState -> {
                    AppLogger.info("Alnevio.Auth", "github_settings action=configure result=success")
                    viewModel.refreshIfNeeded()
                }
                is CatalogStore -> {
                    // The reason's name is lowercased for the log, so a name TIMEOUT is logged as
                    // reason=timeout.
                    val reason = readiness.reason.name.lowercase()
                    AppLogger.warn("Alnevio.Auth", "github_settings action=configure result=failure reason=$reason")
                    state.update { it.copy(error = ApiException("GitHub configuration failed")) }
                }
            }
        }
        .onFailure { error ->
            if (error is CancellationException) {
                // Rethrowing skips the final update below, so the flag must be reset here before
                // the cancellation goes on to the caller.
                state.update { it.copy(isConfiguring = false) }
                throw error
            }
            AppLogger.warn("Alnevio.Auth", "github_settings action=configure result=failure error_type=${error.exceptionName()}")
            state.update { it.copy(error = error) }
        }
    state.update { it.copy(isConfiguring = false) }
}
