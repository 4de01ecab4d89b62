/*
 * Refreshes the history cache's snapshot. syncState is true for the whole run and is reset in
 * finally, even after a failure or a cancellation.
 */
package app.session3

import app.model.LabeledItem
import app.model.TurnsQuery
import app.model.ValueItem
import java.util.concurrent.CancellationException

private class SyncSnapshotsJob(
    private val repository: HistoryCache,
) {
    suspend fun run() {
        repository.syncState.value = true
        try {
            val beforeState = repository.items
            val selectedItem = beforeState.filterIsInstance<ValueItem>().firstOrNull()
            val selectedSession = selectedItem?.value
            // Uses the stored turns query first, then the result of activating the first value
            // item's session, and otherwise a default TurnsQuery.
            val query = repository.turnsQuery
                ?: selectedSession?.let { session ->
                    repository.remote.delegate.setActive(session, true)
                }
                ?: TurnsQuery()
            // Labels are collected before the fetch, so fillWindow gets the set as it was before
            // the fetch.
            val beforeDates = mutableSetOf<String>()
            repository.items.forEach { sessionInfo ->
                beforeDates += sessionInfo.label
            }
            val changed = repository.fetchSnapshotDefault(query, true)
            // fillWindow runs only when the fetch reports a change.
            if (changed) {
                repository.fillWindow(beforeDates, true)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            repository.handleFailure(e)
        } finally {
            repository.syncState.value = false
        }
    }
}
