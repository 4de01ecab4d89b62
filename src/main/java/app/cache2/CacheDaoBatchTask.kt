/*
 * Runs one batch of DAO writes in a single database transaction, choosing the path from operation.
 * Operation 0 inserts the items one at a time; 1, 2 and every other value upsert the whole list
 * through separate handlers.
 */
package app.cache2

import java.util.concurrent.Callable

class CacheDaoBatchTask(
    val dao: ConversationDao,
    val items: List<Any?>,
    val operation: Int,
) : Callable<Any?> {
    /** syncEntriesCoroutine's answered-request rows, inserted one by one (operation 0). */
    constructor(cacheDao: ConversationDao, records: List<app.cache.entity.AnsweredRequestRecord>) : this(cacheDao, records, 0)

    override fun call(): Any? {
        when (operation) {
            0 -> dao.database.runInTransaction(Callable {
                items.forEach { thread ->
                    dao.getThreadInsertAdapter().insert(thread)
                }
            })
            1 -> dao.database.runInTransaction(Callable {
                dao.getThreadFlowTwo().upsert(items)
            })
            2 -> dao.database.runInTransaction(Callable {
                dao.getThreadFlowThree().upsert(items)
            })
            else -> dao.database.runInTransaction(Callable {
                dao.getThreadFlowFour().upsert(items)
            })
        }
        // Callers always get Unit, whichever branch ran.
        return Unit
    }
}
