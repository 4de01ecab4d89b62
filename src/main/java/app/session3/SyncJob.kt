package app.session3

import app.model.TurnsQuery
import java.util.concurrent.CancellationException

/**
 * Фоновая задача: загрузка с запросом по умолчанию, затем дозаполнение окна;
 * на время работы выставляется флаг isSyncing, ошибки передаются в handleFailure.
 */
internal suspend fun HistoryCache.runSyncJob() {
    isSyncing = true
    try {
        val query = TurnsQuery()
        val first = directoryMore(query, merge = true, abortOnBackoff = true, publishFacts = true)
        // The window fill only runs when the first load reports success.
        if (!first) return
        fillWindowDefault()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops, instead of being reported through
        // handleFailure by the general catch below.
        throw e
    } catch (e: Exception) {
        handleFailure(e)
    } finally {
        // Runs on every exit, including the early return and cancellation, so isSyncing never
        // stays set.
        isSyncing = false
    }
}
