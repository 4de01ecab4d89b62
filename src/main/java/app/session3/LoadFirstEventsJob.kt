/*
 * Loads the first message page for a thread from the cache in a child coroutine of the given
 * scope, then returns it paired with a null thread.
 */
package app.session3

import app.model.ConversationMessagePage
import app.model.ConversationThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class LoadFirstEventsJob(
    private val repository: ConversationSyncer,
    private val request: ConversationThread,
    private val cursor: Int?,
) {
    suspend fun run(scope: CoroutineScope): Pair<ConversationThread?, ConversationMessagePage> {
        // The result is awaited at once, so the caller suspends until the load ends, and a failure
        // in it is rethrown by await.
        val non = scope.async {
            LoadSessionJob(repository, request, cursor).run()
        }
        return Pair(null, non.await())
    }
}
