package app.session2

import app.cache2.CacheFunctionAdapter
import app.cache2.ConversationDao
import androidx.room.withTransaction

/**
 * Runs a [CacheFunctionAdapter] for the given DAO against the DAO's database.
 */
class ResultCollectorCoroutine : suspend (ConversationDao) -> Unit {
    override suspend fun invoke(dao: ConversationDao) {
        // Adapter mode 1 is fixed; the DAO supplies both the database and the adapter's target.
        dao.database.withTransaction(CacheFunctionAdapter(dao, 1) as suspend () -> Any?)
    }
}
