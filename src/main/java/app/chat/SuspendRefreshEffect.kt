/*
 * Asks the given view model to load its repositories.
 */
package app.chat

internal suspend fun SuspendRefreshEffect(
    task: GitHubReposViewModel,
) {
    task.loadRepositories()
}
