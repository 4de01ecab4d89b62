/*
 * Holds a GitHub authorization URL together with its state string.
 */
package app.model

data class GitHubAuthorizationURLResponse(
    val authorizationUrl: String,
    val state: String,
)
