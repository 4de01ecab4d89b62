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
        // Runs before the snapshot so the thread exists and getThread can supply its updatedAt.
        prepareThread(dao, conversationId)
        dao.saveThreadSnapshot(
            conversationId = conversationId,
            events = events,
            extras = ids,
            limit = limit,
            updatedAt = dao.getThread(conversationId)?.updatedAt,
            lastWriterSeq = extras.firstOrNull()?.seq,
        )
    }
}
