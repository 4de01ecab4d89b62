package app.session2

import android.os.CancellationSignal
import app.cache2.ConversationDao
import app.cache2.LongStringUpdateTask
import app.cache2.RoomQueryCallable
import androidx.room.RoomSQLiteQuery
import app.model.CachedThreadSnapshot
import app.room2.RoomCoroutines

internal suspend fun AnsweredRequestLookup(
                session: ConversationDao,
                threadEvent: String,
                requestId: String,
                repository: ChatMonitor
): app.model.CachedThreadSnapshot? {
    val thread = session.getThread(threadEvent) ?: return null
    val request = session.getThread(requestId)
    // The thread's events are counted by the request id, not by the thread event id.
    val hasEvents = session.countEvents(requestId) > 0
    val answeredRequestsQuery =
            RoomSQLiteQuery.acquire(
                    "SELECT requestId FROM answered_requests WHERE threadId = ?",
                    1,
            )
    answeredRequestsQuery.bindString(1, requestId)
    val answeredSignal = android.os.CancellationSignal()
    val answeredIdsList =
            RoomCoroutines.executeQuery(session.database, answeredSignal, RoomQueryCallable(session, answeredRequestsQuery, 11))
    val answeredIdsFormatted =
            answeredIdsList.map { id -> CommonUtils.hashEventId(requestId, id) }
    val answeredIdsSet =
            answeredIdsFormatted.toSet()
    // The timestamp is written before the thread loads, so it is updated even when null is
    // returned below.
    RoomCoroutines.withTransaction(
            session.database,
        app.cache2.LongStringUpdateTask(session, System.currentTimeMillis(), threadEvent)
    )
    val conversation = ChatMonitor.loadThread(repository, thread)
    // A conversation with local web content gives no snapshot at all.
    return if (conversation.hasLocalWeb()) {
        null
    } else {
        (
                app.model.CachedThreadSnapshot(
                    conversation,
                    request?.latestSequenceNumber,
                    request?.latestEventId,
                    answeredIdsSet,
                    hasEvents
                )
                )
    }
}
