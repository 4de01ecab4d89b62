/*
 * Upserts one conversation thread into the local cache and keeps values from any row already
 * stored. The stored cachedAt, sequence, event id, pin order and execution status are carried into
 * the new entity. The entity is then written in a database transaction before the thread cache is
 * synced.
 */
package app.session2

import app.cache2.ConversationDao
import app.cache2.EntityInsertTask
import app.model.ConversationThread

class ResolveSessionSourceCoroutine(
    val sessionRequest: ConversationThread,
    val repository: ChatMonitor,
) {
    suspend fun run(result: ConversationDao) {
        val currentTime = System.currentTimeMillis()
        val existingSession = result.getThread(sessionRequest.threadId)
        // A thread not yet stored gets the current time as both its fetch time and its update
        // time.
        val fetchedAt = existingSession?.cachedAt ?: currentTime
        val latestSequence = existingSession?.latestSequenceNumber
        val latestEventId = existingSession?.latestEventID
        val pinnedSortOrder = existingSession?.pinnedSortOrder
        val cachedStatus = existingSession?.executionStatus
        val thread = repository.toThreadEntity(
            sessionRequest,
            fetchedAt,
            currentTime,
            latestSequence,
            latestEventId,
            pinnedSortOrder,
            cachedStatus,
            existingSession,
        )
        Flows.withTransaction(result.database, EntityInsertTask(result, 4, thread))
        repository.syncThreadCache(result)
    }
}
