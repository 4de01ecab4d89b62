/*
 * Runs one RefreshLambda while holding the owner's action dispatcher's exclusive lock.
 */
package app.chat
import app.session3.HistoryCache

class RepositoryRunCoroutine(
	private val owner: ConversationViewModel,
	private val options: HistoryCache,
) {
	suspend fun run() {
		owner.actionDispatcher.withExclusiveLock(
			RefreshLambda(
				owner,
				options,
				null,
				0
			)
		)
	}
}
