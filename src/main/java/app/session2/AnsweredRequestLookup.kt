/*
 * Builds a cached snapshot of one thread from the local database. It loads the thread row and the
 * request row, counts the request's events and collects the answered ids. It then writes the
 * current time against threadEvent and converts the thread through ChatMonitor.
 */
package app.session2

import android.os.CancellationSignal
import app.cache2.ConversationDao
import app.cache2.LongStringUpdateTask
import app.cache2.RoomQueryCallable
import androidx.room.RoomSQLiteQuery
import app.model.CachedThreadSnapshot
import androidx.room.CoroutinesRoom

internal suspend fun AnsweredRequestLookup(
                session: ConversationDao,
                threadEvent: String,
                requestId: String,
                repository: ChatMonitor
): app.model.CachedThreadSnapshot? {
    // A missing thread returns null before any other query or write runs.
    val thread = session.getThread(threadEvent) ?: return null
    val request = session.getThread(requestId)
    val hasEvents = session.countEvents(requestId) > 0
    val answeredRequestsQuery =
            RoomSQLiteQuery.acquire(
                    "SELECT requestId FROM answered_requests WHERE threadId = ?",
                    1,
            )
    // The single placeholder is bound to requestId, not threadEvent.
    answeredRequestsQuery.bindString(1, requestId)
    val answeredSignal = android.os.CancellationSignal()
    val answeredIdsList =
            CoroutinesRoom.execute(session.database, false, answeredSignal, RoomQueryCallable(session, answeredRequestsQuery, 11)) as List<String>
    val answeredIdsFormatted =
            answeredIdsList.map { id -> hashEventId(requestId, id) }
    val answeredIdsSet =
            answeredIdsFormatted.toSet()
    // This transactional write happens before the hasLocalWeb check, so it is kept even when null
    // is returned.
    CoroutinesRoom.execute(
            session.database, true,
        app.cache2.LongStringUpdateTask(session, System.currentTimeMillis(), threadEvent)
    )
    val conversation = ChatMonitor.toConversationThread(repository, thread)
    return if (conversation.hasLocalWeb) {
        null
    } else {
        (
                app.model.CachedThreadSnapshot(
                    conversation,
                    request?.latestSequenceNumber,
                    request?.latestEventID,
                    answeredIdsSet,
                    hasEvents
                )
                )
    }
}
