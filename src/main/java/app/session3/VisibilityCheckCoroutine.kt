/*
 * Awaits the holder's refresh result and reacts to it. Cache contention triggers a non-rehydrating
 * default snapshot fetch, and other errors go to handleFailure. Only when the epoch is unchanged,
 * the cache isn't blocked and a refresh arrived does it apply the mode, clear the focus target and
 * fetch defaults.
 */
package app.session3

import app.model.TurnsQuery
import app.message.cache.CacheContentionException
import app.parcel2.GateHolder
import java.util.concurrent.CancellationException

class VisibilityCheckCoroutine(private val history: HistoryCache, private val holder: GateHolder) {
    suspend fun run() {
        try {
            // The epoch is read before the await, so a change during the wait skips the follow-up
            // steps.
            val generation = history.epoch
            val result = holder.refreshResult.await()
            val refresh = result.getOrNull()
            val error = result.exceptionOrNull()
            if (error is CacheContentionException) {
                history.fetchSnapshotDefault(
                    recency = TurnsQuery(),
                    rehydrate = false,
                )
            } else if (error != null) {
                history.handleFailure(error)
            }
            if (generation == history.epoch && !history.isBlocked && refresh != null) {
                history.onModeChange(refresh.mode)
                history.setFocusTarget(null)
                history.fetchDefault(
                    query = TurnsQuery(),
                    loadLatestIfNeeded = true,
                    forceRefresh = false,
                )
            }
        } catch (e: CancellationException) {
            // Cancellation propagates without closing.
            throw e
        } catch (e: Exception) {
            history.close()
            throw e
        }
        history.close()
    }
}
