/*
 * Refreshes the session, then works out its start cursor from the thread's oldest cached sequence
 * number, or from the session's minimum sequence number. It records the first and last sequence
 * numbers of the fetched events and whether the cursor is among them. The older page of records is
 * then prepended inside one Room transaction.
 */
package app.session2

import app.cache.entity.ConversationEventRecord
import app.cache2.ConversationDao
import androidx.room.withTransaction
import com.alnevio.mobile.data.repositories.SessionEventDTO

internal suspend fun ConversationDao.lookupSessionEvents(
    sessionId: String,
    pageSize: Int,
    records: List<ConversationEventRecord>,
    events: List<SessionEventDTO>
): Any? {
    CommonUtils.refreshSession(this, sessionId)
    val refreshedThread = getThread(sessionId)
    // The minimum is used when there is no thread or the thread has no oldest cached sequence
    // number.
    val refreshedStartCursor = refreshedThread?.oldestCachedSequenceNumber ?: minSequenceNumber(sessionId)
    // Both bounds are null when events is empty.
    val firstSequence = events.firstOrNull()?.sequenceNum
    val lastSequence = events.lastOrNull()?.sequenceNum
    // Whether the stored start cursor is among the fetched events; null when there is no cursor.
    val containsStartCursor = refreshedStartCursor?.let { cursor -> events.any { it.sequenceNum == cursor } }
    // Only the prepend runs in the transaction; the refresh and the reads above happen before it.
    return database.withTransaction {
        prependOlderPage(sessionId, pageSize, records, firstSequence, lastSequence, containsStartCursor)
    }
}
