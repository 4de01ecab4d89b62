/*
 * Holds the GitHub integration settings screen's state: the integration, load and operation flags,
 * and the last error.
 */
package app.settings

import app.model.GitHubAccountIntegration

data class GitHubIntegrationSettingsState(
    val integration: GitHubAccountIntegration,
    val hasLoaded: Boolean,
    val isLoading: Boolean,
    val isConnecting: Boolean,
    val isConfiguring: Boolean,
    val isDisconnecting: Boolean,
    val error: Throwable?,
) {
    /**
     * True while any of the four operations runs.
     */
    val isBusy: Boolean
        get() = isLoading || isConnecting || isConfiguring || isDisconnecting
}
