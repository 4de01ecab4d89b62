package app.model

/** One page of a branch listing. */
data class GitHubBranchPage(
    val branches: List<GitHubBranch>,
    val hasMore: Boolean,
    /** Repository default branch, if known. */
    val defaultBranch: String?,
)
