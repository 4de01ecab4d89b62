/*
 * Suspends while the GitHub repos view model loads its repositories.
 */
package app.chat

private suspend fun suspendLoad(gitHubReposViewModel: GitHubReposViewModel) {
    gitHubReposViewModel.loadRepositories()
}
