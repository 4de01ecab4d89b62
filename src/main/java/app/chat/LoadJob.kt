/*
 * It ignores its scope and suspends on the view model's resolveBranch, passing the repository and
 * the deadline.
 */
package app.chat

import app.model.GitHubRepository
import kotlinx.coroutines.CoroutineScope

internal class LoadJob(
    public val store: GitHubReposViewModel,
    public val key: GitHubRepository,
    public val deadline: Long,
) : suspend (CoroutineScope) -> Unit {
    public override suspend fun invoke(scope: CoroutineScope) {
        store.resolveBranch(key, deadline)
    }
}
