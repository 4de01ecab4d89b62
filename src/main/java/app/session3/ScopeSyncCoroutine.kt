/*
 * Awaits the holder's scope result and applies it to the history cache. A session mismatch throws
 * STALE_SCOPE, and a dirty change marks the cache dirty. A snapshot is applied with an empty
 * query, followed by handoffs(false). A failed result goes to handleFailure, and the synced flag
 * is set in finally, even when something throws.
 */
package app.session3

import app.model.ErrorCode
import app.model.VmHistoryException
import app.parcel2.GateHolder
import app.model.TurnsQuery

class ScopeSyncCoroutine(
    private val holder: GateHolder,
    private val history: HistoryCache,
) {
    suspend fun run() {
        try {
            val result = holder.scopeResult.await()
            result.getOrNull()?.let { data ->
                if (data.session != history.session) throw VmHistoryException(ErrorCode.STALE_SCOPE)
                if (data.change.dirty) history.markDirty()
                val snapshot = data.snapshot
                if (snapshot != null) {
                    history.applyWindow(
                        recency = TurnsQuery(),
                        model = snapshot,
                        rehydrate = true,
                    )
                    history.handoffs(false)
                }
            }
            result.exceptionOrNull()?.let { history.handleFailure(it) }
        } finally {
            history.scopeSyncedState.value = true
        }
    }
}
