package app.chat

/**
 * defaultBranch is nullable, and branch entries are untyped, so each needs checking before use.
 */
data class GitHubBranchFetchResult(
    val branches: kotlin.collections.List<kotlin.Any?>,
    val defaultBranch: kotlin.String?,
)
