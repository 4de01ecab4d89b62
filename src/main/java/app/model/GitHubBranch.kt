package app.model

/** One branch entry of a GitHubBranchPage. */
data class GitHubBranch(
    val name: String,
    /** Optional commit SHA the branch points at. */
    val commitSha: String?,
    val isDefault: Boolean,
)
