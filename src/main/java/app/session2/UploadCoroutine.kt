/*
 * Writes one conversation thread page into the cache by running SuspendCacheWork inside a Room
 * transaction on the DAO's database.
 */
package app.session2

import app.artifact.SuspendCacheWork
import app.cache2.ConversationDao
import app.model.ConversationThreadPage
import app.model.EnvironmentType
import app.model.RemoteSessionQuery
import androidx.room.withTransaction

/** Runs the cache work for a thread page against the DAO's database. */
class UploadCoroutine(
    val threadPage: ConversationThreadPage,
    val sessionQuery: RemoteSessionQuery,
    val chatMonitor: ChatMonitor,
    val environmentType: EnvironmentType,
) {
    suspend operator fun invoke(dao: ConversationDao) {
            // Because the work runs inside withTransaction, its writes commit together, or all
            // roll back if it throws.
            dao.database.withTransaction(SuspendCacheWork(dao, threadPage, sessionQuery, chatMonitor, environmentType, null, 1))
    }
}
