package app.cache2

import java.util.concurrent.Callable

/** Sets one cached conversation thread's pin flag (conversation_threads.isPinned by id). */
class BooleanUpdateTask(
    private val dao: ConversationDao,
    private val isPinned: Boolean,
    private val threadId: String,
) : Callable<Unit> {
    override fun call() {
        dao.database.compileStatement("UPDATE conversation_threads SET isPinned = ? WHERE id = ?").use { statement ->
            statement.bindLong(1, if (isPinned) 1L else 0L)
            statement.bindString(2, threadId)
            dao.database.runInTransaction { statement.executeUpdateDelete() }
        }
    }
}
