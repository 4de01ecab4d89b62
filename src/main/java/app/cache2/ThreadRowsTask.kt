package app.cache2

import java.util.concurrent.Callable

/**
 * One delete keyed by a thread (or scope) id, run as its own write: [kind] 0 the project groups of a scope (their
 * members go by cascade), 3 the raw revisions of the session, 4 the thread's events, 5 its answered requests, 7 a voice
 * conversation's cached row, any other the thread row itself.
 */
class ThreadRowsTask(
    val dao: ConversationDao,
    val threadId: String,
    val kind: Int,
) : Callable<Any?> {
    /** syncEntriesCoroutine's StringDeleteTask: the thread's answered requests (kind 5). */
    constructor(sessionId: String, cacheDao: ConversationDao) : this(cacheDao, sessionId, 5)

    override fun call(): Any? {
        val statement = when (kind) {
            0 -> dao._preparedStmtDeleRoomDatabase_7
            3 -> dao._preparedStmtUpddRoomDatabase
            4 -> dao._preparedStmtDeleRoomDatabase_9
            5 -> dao._preparedStmtDeleRoomDatabase_11
            7 -> dao._preparedStmtDeleRoomDatabase_17
            else -> dao._preparedStmtDeleRoomDatabase_12
        }
        val stmt = statement.acquire()
        stmt.bindString(1, threadId)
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
