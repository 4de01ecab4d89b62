package app.cache2

import app.cache.entity.VmCachedPageEntity
import java.util.concurrent.Callable

/**
 * One VmDao write taking a single value: [kind] 8 moves every session to a new generation under the given cache epoch
 * (clearing its history sync), 9 upserts the given cached page.
 */
class VmDaoTask(
    val dao: VmDao,
    val kind: Int,
    val value: Any?,
) : Callable<Any?> {
    override fun call(): Any? {
        when (kind) {
            8 -> {
                val statement = dao.requestCursorQuery
                val stmt = statement.acquire()
                stmt.bindString(1, value as String)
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
            }
            else -> dao.database.runInTransaction { dao.cachedPageFlow.upsert(value as VmCachedPageEntity) }
        }
        return Unit
    }
}
