/*
 * Holds a GitHub connection status, optional username and email, and installation access.
 */
package app.model

data class GitHubAccountIntegration(
    val status: ConnectionStatus,
    val username: String?,
    val email: String?,
    val installationAccessStatus: InstallationAccessStatus = InstallationAccessStatus.UNKNOWN,
) {
    val isConnected: Boolean
        get() = status == ConnectionStatus.CONNECTED

    /**
     * Needs a connection; access counts as usable unless SUSPENDED, so the UNKNOWN default passes.
     */
    val isUsable: Boolean
        get() = isConnected && installationAccessStatus != InstallationAccessStatus.SUSPENDED
}
