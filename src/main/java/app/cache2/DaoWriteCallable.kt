package app.cache2

import java.util.concurrent.Callable

/**
 * One MessageCacheDao write of a single entity, run in a transaction: [kind] 6 stores a message cache page (a page with
 * the same scope and key is replaced), 7 stores a message cache item (replacing the item of the same scope and id), 8 a
 * message cache scope (its pageWriter is the scope insert, CacheUpsertAdapter variant 10).
 */
class DaoWriteCallable(
    val dao: MessageCacheDao,
    val kind: Int,
    val value: Any?,
) : Callable<Any?> {
    override fun call(): Any? {
        when (kind) {
            6 -> dao.database.runInTransaction { dao.itemWriter.insert(value) }
            7 -> dao.database.runInTransaction { dao.itemUpdater.insert(value) }
            8 -> dao.database.runInTransaction { dao.pageWriter.insert(value) }
            else -> throw IllegalArgumentException("Unknown message cache write $kind")
        }
        return Unit
    }
}
