/*
 * Holds the GitHub settings state in one state flow that this view model and the separate connect
 * and disconnect actions all update, and exposes a read-only view of it. refreshIfNeeded loads the
 * current status from the repository in the view-model scope, and clearError drops any stored
 * error.
 */
package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.diagnostics.AppLogger
import app.model.ConnectionStatus
import app.model.GitHubAccountIntegration
import app.session2.GitHubIntegrationRepository
import app.telemetry.EventTracker
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GitHubSettingsViewModel(
    val repository: GitHubIntegrationRepository,
    val telemetry: EventTracker,
) : ViewModel() {
    /**
     * Kept public and mutable because the action classes write to it directly. uiState gives
     * readers a view they cannot modify.
     */
    val state = MutableStateFlow(
        GitHubIntegrationSettingsState(
            GitHubAccountIntegration(ConnectionStatus.DISCONNECTED, null, null),
            false,
            false,
            false,
            false,
            false,
            null,
        ),
    )
    val uiState: StateFlow<GitHubIntegrationSettingsState> = state.asStateFlow()

    fun clearError() {
        state.update { it.copy(error = null) }
    }

    fun refreshIfNeeded() {
        // Returns early while a refresh is running, because isLoading stays true until the
        // launched fetch finishes.
        if (state.value.isLoading) return
        viewModelScope.launch {
            AppLogger.info("Alnevio.Auth", "github_settings action=refresh stage=start")
            state.update { it.copy(isLoading = true, error = null) }
            runCatching { repository.fetchStatus() }
                .onSuccess { status ->
                    AppLogger.info(
                        "Alnevio.Auth",
                        "github_settings action=refresh result=success status=${status.status.name.lowercase(Locale.ROOT)}",
                    )
                    state.update { it.copy(integration = status, hasLoaded = true, isLoading = false) }
                }
                .onFailure { error ->
                    AppLogger.error("Alnevio.Auth", "github_settings action=refresh result=failure error_type=${error.exceptionName()} reconnect_required=false")
                    // A failed refresh sets hasLoaded back to false, even if an earlier fetch or
                    // connect had set it to true.
                    state.update { it.copy(hasLoaded = false, isLoading = false, error = error) }
                }
        }
    }

    companion object {
        @JvmField
        val DISCONNECTED_STATUS = GitHubAccountIntegration(ConnectionStatus.DISCONNECTED, null, null)
    }
}
