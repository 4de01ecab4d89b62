package app.cache2

import java.util.concurrent.Callable

/**
 * Sets a thread's oldest cached sequence number (null clears it) in its conversation_threads row.
 */
class ThreadSequenceWriteTask(
    val dao: ConversationDao,
    val oldestSequence: Int?,
    val threadId: String,
) : Callable<Any?> {
    override fun call(): Any? {
        val statement = dao._preparedStmtInseRoomDatabase
        val stmt = statement.acquire()
        if (oldestSequence == null) stmt.bindNull(1) else stmt.bindLong(1, oldestSequence.toLong())
        stmt.bindString(2, threadId)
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
