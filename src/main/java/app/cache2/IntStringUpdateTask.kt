package app.cache2

import java.util.concurrent.Callable

/** Marks one cached message of a scope as read (the DAO's isRead update by scope key and item id). */
class IntStringUpdateTask(
    private val dao: MessageCacheDao,
    private val scopeKey: String,
    private val itemId: String,
) : Callable<Unit> {
    override fun call() {
        val statement = dao.scopeWriter.acquire()
        try {
            statement.bindString(1, scopeKey)
            statement.bindString(2, itemId)
            dao.database.runInTransaction { statement.executeUpdateDelete() }
        } finally {
            dao.scopeWriter.release(statement)
        }
    }
}
