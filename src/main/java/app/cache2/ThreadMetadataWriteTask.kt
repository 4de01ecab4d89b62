package app.cache2

import java.util.concurrent.Callable

/**
 * Records a thread's latest sequence number and latest event id (either may be null) in its conversation_threads row.
 */
class ThreadMetadataWriteTask(
    val dao: ConversationDao,
    val latestSequenceNumber: Int?,
    val latestEventId: String?,
    val threadId: String,
) : Callable<Any?> {
    /** The shape syncEntriesCoroutine names (StringUpdateTask). */
    constructor(sessionId: String, cacheDao: ConversationDao, sessionVersion: Int?, clientId: String?) : this(cacheDao, sessionVersion, clientId, sessionId)

    override fun call(): Any? {
        val statement = dao._preparedStmtDeleRoomDatabase_8
        val stmt = statement.acquire()
        if (latestSequenceNumber == null) stmt.bindNull(1) else stmt.bindLong(1, latestSequenceNumber.toLong())
        if (latestEventId == null) stmt.bindNull(2) else stmt.bindString(2, latestEventId)
        stmt.bindString(3, threadId)
        try {
            dao.database.beginTransaction()
            try {
                stmt.executeUpdateDelete()
                dao.database.setTransactionSuccessful()
            } finally {
                dao.database.endTransaction()
            }
        } finally {
            statement.release(stmt)
        }
        return Unit
    }
}
