/*
 * Reads a message page for the request's thread from the syncer's cache, starting at the given
 * cursor.
 */
package app.session3

import app.model.ConversationMessagePage
import app.model.ConversationThread
import kotlinx.coroutines.withContext

internal class LoadSessionJob(
    private val repository: ConversationSyncer,
    private val request: ConversationThread,
    private val cursor: Int?,
) {
    suspend fun run(): ConversationMessagePage {
        val fetchSessionId = request.threadId
        // Runs the cache read on the syncer's cache dispatcher, not the caller's context.
        return withContext(repository.cacheDispatcher) {
            repository.loadFromCache(fetchSessionId, cursor)
        }
    }
}
