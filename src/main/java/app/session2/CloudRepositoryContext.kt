/*
 * Pairs a repository full name with a source branch name, compared by value.
 */
package app.session2

data class CloudRepositoryContext(
    val repoFullName: String,
    val sourceBranch: String,
)
