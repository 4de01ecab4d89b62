package app.session2

import app.model.ErrorCode
import app.model.VmHistoryException
import app.model.VmHistoryScope
import androidx.room.withTransaction
import com.alnevio.mobile.data.local.AlnevioDatabase

class RunInDatabaseScopeCoroutine(
    private val store: TurnItemStore,
    private val scope: VmHistoryScope,
    private val block: suspend (AlnevioDatabase) -> Any?
) : suspend (AlnevioDatabase) -> Any? {

    override suspend fun invoke(database: AlnevioDatabase): Any? {
        // A scope from a different namespace than the current session is rejected before any
        // database work.
        if (store.sessionIdProvider() != scope.namespace) {
            throw VmHistoryException(ErrorCode.STALE_SCOPE)
        }
        // The block runs on the database, in one transaction, only after the scope check passes.
        return database.withTransaction { block(database) }
    }
}
