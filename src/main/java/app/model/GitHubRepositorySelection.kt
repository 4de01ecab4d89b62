/*
 * Pairs a chosen repository with a branch that may be null.
 */
package app.model

data class GitHubRepositorySelection(
    val repository: GitHubRepository,
    val branch: GitHubBranch?
)
