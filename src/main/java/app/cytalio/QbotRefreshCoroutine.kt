/*
 * Runs one list cache refresh, then resets the refresh flags and clears loadJob. A timeout or
 * other failure is reported through runIfCurrent for the current owner, and a refresh requested in
 * the meantime is scheduled afterwards.
 */
package app.cytalio

import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

internal suspend fun BotListStore.QbotRefreshCoroutine(
    state: BotListStore,
    earlyExit: Boolean,
) {
    val cache = state.owner
    val dedupCache = state.repository
    try {
        coroutineScope { ListCacheRefresher(state, earlyExit)(this) }
    } catch (cur: TimeoutCancellationException) {
        dedupCache.runIfCurrent(cache, null, QbotEntryProcessor(state, cur))
    } catch (exception: CancellationException) {
        // Rethrows only when this coroutine itself has been cancelled.
        coroutineContext.ensureActive()
    } catch (cur2: Exception) {
        dedupCache.runIfCurrent(cache, null, QbotEntryProcessor(state, cur2))
    }
    state.refreshing.value = false
    state.appending.value = false
    // An early-exit run leaves manualRefreshing as it was.
    if (!earlyExit) state.manualRefreshing.value = false
    state.loadJob = null
    // A queued refresh starts only after loadJob is cleared, and it runs with force set to false.
    if (state.refreshPending) {
        state.refreshPending = false
        state.scheduleRefresh(force = false)
    }
}
