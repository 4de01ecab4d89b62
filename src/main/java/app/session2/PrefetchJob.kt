/*
 * Runs the DAO's refresh for the name inside a single Room database transaction.
 */
package app.session2

import androidx.room.withTransaction
import app.cache2.ConversationDao

class PrefetchJob(val name: String) {
    suspend fun run(dao: ConversationDao) {
        dao.database.withTransaction { dao.refresh(name) }
    }
}
