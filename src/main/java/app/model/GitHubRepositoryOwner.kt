/*
 * Value holding a repository owner's login, type string and numeric ID.
 */
package app.model

data class GitHubRepositoryOwner(
    val login: String,
    val type: String,
    val id: Long
)
