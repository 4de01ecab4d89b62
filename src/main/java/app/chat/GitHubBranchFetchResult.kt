package app.chat

/**
 * defaultBranch is nullable.
 */
data class GitHubBranchFetchResult(
    val branches: kotlin.collections.List<app.model.GitHubBranch>,
    val defaultBranch: kotlin.String?,
)
