package app.model

/** One page of the user's GitHub repositories; hasMore says whether a next page exists. */
data class RepositoryListPage(
    val repos: List<GitHubRepository>,
    val hasMore: Boolean,
)
