package app.session2

import app.cache2.ConversationDao
import com.google.android.gms.internal.measurement.B1

private class PairTransactionJob(
    private val first: String,
    private val second: String,
) {
    suspend fun execute(dao: ConversationDao) {
        // Duplicate ids are removed, so passing the same id twice inserts it once.
        val ids = listOfNotNull(first, second).distinct()
        // The insert runs inside a transaction on the DAO's database.
        B1.F(dao.database) { dao.insertConversations(ids) }
    }
}
