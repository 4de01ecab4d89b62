package app.model

/**
 * Where to send the user to install the GitHub app, and the state value the callback must bring
 * back.
 */
data class GitHubInstallUrlResponse(
    val installUrl: String,
    val state: String,
)
