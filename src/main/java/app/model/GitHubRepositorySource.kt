/*
 * Identifies a repository by full name and a non-null branch name.
 */
package app.model

data class GitHubRepositorySource(
    val repositoryFullName: String,
    val branch: String
)
