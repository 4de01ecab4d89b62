package app.cache2

import java.util.concurrent.Callable

/** Stamps one cached conversation thread as accessed at [accessedAt] (conversation_threads.lastAccessedAt by id). */
class LongStringUpdateTask(
    private val dao: ConversationDao,
    private val accessedAt: Long,
    private val threadId: String,
) : Callable<Unit> {
    override fun call() {
        val statement = dao.database.compileStatement("UPDATE conversation_threads SET lastAccessedAt = ? WHERE id = ?")
        statement.use {
            statement.bindLong(1, accessedAt)
            statement.bindString(2, threadId)
            dao.database.runInTransaction { statement.executeUpdateDelete() }
        }
    }
}
