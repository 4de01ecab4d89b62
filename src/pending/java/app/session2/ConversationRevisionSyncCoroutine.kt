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
    /**
     * The session is refreshed first, and chunks are written only when there are any.
     */
    suspend fun invokeSuspend(store: ConversationDao): Any? {
        CommonUtils.refreshSession(store, revisionId)
        if (chunks.isNotEmpty()) {
            ce.b_2.p(store.getDatabase(), CacheDaoBatchTask(store, chunks, 3))
        }
        // The stored revision is updated only when a refetch is requested and an expected revision
        // is given; the latest event id may be null if no thread is found.
        if (!refetch) return Unit
        val rev = expectedRevision ?: return Unit
        val thread = store.getThread(revisionId)
        ce.b_2.p(
            store.getDatabase(),
            StringUpdateTask(store, rev, thread?.getLatestEventId(), revisionId),
        )
        return Unit
    }
}
