/*
 * Inserts one or two conversation ids in a single Room transaction, with duplicate ids collapsed
 * to one.
 */
package app.session2

import app.cache2.ConversationDao
import androidx.room.withTransaction

private class PairTransactionJob(
    private val first: String,
    private val second: String,
) {
    suspend fun execute(dao: ConversationDao) {
        val ids = listOfNotNull(first, second).distinct()
        dao.database.withTransaction { dao.insertConversations(ids) }
    }
}
