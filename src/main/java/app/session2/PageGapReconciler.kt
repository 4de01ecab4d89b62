/*
 * After the first page of a session's events is fetched, checks it against the cached sequence
 * range. If the page starts beyond the cache's newest sequence plus one, it only logs the gap.
 * Otherwise, if the thread has no oldest cached sequence, it runs a write task through
 * Flows.performSuspending.
 */
package app.session2

import app.cache2.ConversationDao
import app.cache2.ThreadSequenceWriteTask
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

internal class PageGapReconciler(
    private val sessionId: String,
    private val firstPageSeq: Int?
) {
    suspend fun reconcile(store: ConversationDao) {
        val thread = store.getThread(sessionId)
        // Falls back to the store's maximum sequence when there is no thread row or it holds no
        // latest sequence.
        val cacheNewestSeq = thread?.latestSequenceNumber ?: store.maxSequenceNumber(sessionId)
        when {
            // Example: a page minimum of 12 with a cache newest of 10 is a gap, since 12 > 11, and
            // is only logged; 11 falls through. Only the first matching branch runs, so a gap
            // skips the write even when the oldest sequence is unset.
            firstPageSeq != null && cacheNewestSeq != null && firstPageSeq > cacheNewestSeq + 1 ->
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.Cache",
                    "desc first page gap reconcile: session_id=" + sessionId +
                        " pageMinSeq=" + firstPageSeq +
                        " cacheNewestSeq=" + cacheNewestSeq +
                        " decision=preserve_atomic_events",
                    null
                )
            // Also reached when firstPageSeq is null, which is passed to the task as is.
            thread?.oldestCachedSequenceNumber == null ->
                Flows.performSuspending(store.database, ThreadSequenceWriteTask(store, firstPageSeq, sessionId))
        }
    }
}
