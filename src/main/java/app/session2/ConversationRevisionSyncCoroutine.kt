/*
 * Applies a revision sync to the conversation cache. It always refreshes the session for the
 * revision and writes any supplied chunks in one batch task. Only when refetch is set and an
 * expected revision is given does it run a StringUpdateTask with that revision and the thread's
 * latestEventID.
 */
package app.session2

import app.cache2.CacheDaoBatchTask
import app.cache2.ConversationDao
import app.cache2.StringUpdateTask

class ConversationRevisionSyncCoroutine(
    private val revisionId: String,
    private val chunks: List<Any?>,
    private val refetch: Boolean,
    private val expectedRevision: Int?
) {
    suspend fun invokeSuspend(store: ConversationDao): Any? {
        CommonUtils.refreshSession(store, revisionId)
        if (chunks.isNotEmpty()) {
            Flows.performSuspending(store.database, CacheDaoBatchTask(store, chunks, 3))
        }
        if (!refetch) return Unit
        val rev = expectedRevision ?: return Unit
        // A missing thread is not an error: the update still runs with a null event ID.
        val thread = store.getThread(revisionId)
        Flows.performSuspending(
            store.database,
            StringUpdateTask(store, rev, thread?.latestEventID, revisionId),
        )
        return Unit
    }
}
