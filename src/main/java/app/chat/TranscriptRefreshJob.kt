/*
 * Builds a transcript refresh from the controller and history cache and runs it through the action
 * dispatcher's withExclusiveLock.
 */
package app.chat

import app.session3.HistoryCache
import kotlinx.coroutines.CoroutineScope

internal class TranscriptRefreshJob(
    private val controller: SessionController,
    private val transcriptSpec: HistoryCache,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val refreshSpec = RefreshLambda(controller, transcriptSpec)
        controller.actionDispatcher.withExclusiveLock(refreshSpec)
    }
}
