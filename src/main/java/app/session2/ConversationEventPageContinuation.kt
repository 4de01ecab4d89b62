/*
 * Loads one page of a session's cached event metadata, bounded by a sequence number and a limit,
 * and reports whether older events remain.
 */
package app.session2

import app.cache2.CachedConversationEventMetadata
import app.cache2.ConversationDao

internal class ConversationEventPageContinuation(
    private val beforeSequence: Int,
    private val limit: Int
) {
    suspend fun invokeSuspend(
        dao: ConversationDao,
        sessionId: String
    ): Pair<List<CachedConversationEventMetadata>, Boolean> {
        val events = dao.events(sessionId, beforeSequence, limit)
        val oldestAvailable = dao.minSequenceNumber(sessionId)
        val firstReturned = events.firstOrNull()?.sequenceNumber
        // The result is true only for a full page whose first sequence is above the stored
        // minimum, e.g. limit 20, 20 rows from 41, minimum 1 gives true; an empty page gives
        // false.
        val hasMore = events.size >= limit && oldestAvailable != null && firstReturned != null && oldestAvailable < firstReturned
        return Pair(events, hasMore)
    }
}
