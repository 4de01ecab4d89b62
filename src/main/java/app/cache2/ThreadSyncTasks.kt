package app.cache2

import java.util.concurrent.Callable

// The two thread-row writes SessionSyncCoroutine names under the built task names.

/** Sets the thread's unread count and its latest event id (the last-seen event read before the update). */
fun StringUpdateTask(dao: ConversationDao, unreadCount: Int, lastSeenEventId: String?, sessionId: String): Callable<Unit> = Callable {
    val statement = dao.database.compileStatement("UPDATE conversation_threads SET unreadCount = ?, latestEventID = ? WHERE id = ?")
    statement.bindLong(1, unreadCount.toLong())
    if (lastSeenEventId == null) statement.bindNull(2) else statement.bindString(2, lastSeenEventId)
    statement.bindString(3, sessionId)
    statement.use { dao.database.runInTransaction { statement.executeUpdateDelete() } }
}

/** Sets the thread's oldest cached sequence number (the first fetched event's; null when none was fetched). */
fun IntStringUpdateTask(dao: ConversationDao, eventCount: Int?, sessionId: String): Callable<Unit> = Callable {
    val statement = dao.database.compileStatement("UPDATE conversation_threads SET oldestCachedSequenceNumber = ? WHERE id = ?")
    if (eventCount == null) statement.bindNull(1) else statement.bindLong(1, eventCount.toLong())
    statement.bindString(2, sessionId)
    statement.use { dao.database.runInTransaction { statement.executeUpdateDelete() } }
}
