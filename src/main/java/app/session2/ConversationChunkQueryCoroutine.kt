/*
 * Reads one stored text chunk of a conversation revision from the Room cache as a suspending step.
 * It first checks that the coroutine is still active and that the repository still holds the same
 * lease. It then binds the revision, field and chunk index into a pooled query and runs it through
 * Flows.execute with a new cancellation signal.
 */
package app.session2

import android.os.CancellationSignal
import app.cache2.ConversationDao
import app.cache2.RoomQueryCallable
import app.cache2.UserCacheDaoLease
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ensureActive
import androidx.room.RoomSQLiteQuery

class ConversationChunkQueryCoroutine(
    private val owner: ConversationRepository3,
    private val expectedOwner: UserCacheDaoLease,
    private val store: ConversationDao,
    private val revision: String
)  {
    suspend fun invokeSuspend(context: CoroutineContext, field: Int, chunkIndex: Int): Any? {
        context.ensureActive()
        // The lease is compared by equals. A changed owner aborts with a CancellationException
        // rather than an ordinary error, so coroutine machinery treats it as cancellation.
        if (owner.currentLease() != expectedOwner) {
            throw CancellationException("Content owner changed")
        }
        // The 3 is the bind argument count, and indexes 1 to 3 below must follow the placeholder
        // order.
        val statement = RoomSQLiteQuery.acquire("SELECT text FROM conversation_raw_chunks WHERE revision = ? AND field = ? AND chunk = ?", 3)
        statement.bindString(1, revision)
        statement.bindLong(2, field.toLong())
        statement.bindLong(3, chunkIndex.toLong())
        val cancellationSignal = CancellationSignal()

        return Flows.execute(
            store.database,
            cancellationSignal,
            RoomQueryCallable(store, statement, 26),
        )
    }
}
