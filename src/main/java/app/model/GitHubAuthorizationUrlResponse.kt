package app.model

/**
 * Where to send the user to authorize the GitHub app, and the state value the callback must bring
 * back.
 */
data class GitHubAuthorizationUrlResponse(
    val authorizationUrl: String,
    val state: String,
)
