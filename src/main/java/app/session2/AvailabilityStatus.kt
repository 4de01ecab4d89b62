/*
 * Prepares a conversation's thread and then saves a snapshot of it through the DAO, with the given
 * events, ids and limit.
 */
package app.session2

import app.cache2.ConversationDao
import com.alnevio.mobile.data.repositories.SessionEventDTO

private class AvailabilityStatus(
    private val conversationId: String,
    private val events: List<SessionEventDTO>,
    private val ids: List<String>,
    private val limit: Int?,
    private val extras: List<SessionEventDTO>,
) {
    suspend fun run(dao: ConversationDao) {
        prepareThread(dao, conversationId)
        // contentSignature is read only after prepareThread has run; it is null when there is no
        // thread or no updatedAt, and oldestSequence is null when extras is empty.
        dao.saveThreadSnapshot(
            threadId = conversationId,
            responses = events,
            events = ids,
            totalCount = limit,
            contentSignature = dao.getThread(conversationId)?.updatedAt?.toString(),
            oldestSequence = extras.firstOrNull()?.sequenceNum,
        )
    }
}
