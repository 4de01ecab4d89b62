/*
 * Runs one guarded reconcile of the history cache with the loading flag set for its whole length.
 * It picks a request, fetches a snapshot and, on success, fills the window using the current item
 * labels. Failures go to handleFailure, while cancellation is rethrown.
 */
package app.session3

import app.model.ValueItem
import java.util.concurrent.CancellationException

internal class ReconcileTask(
    private val owner: HistoryCache,
    private val force: Boolean,
    private val dispose: Boolean
) {
    suspend fun run() {
        owner.loadingState.value = true
        try {
            val items = (owner.getItems()
                    .filterIsInstance<ValueItem>()).firstOrNull()
                ?.value
            var request = owner.getFailureCount
            if (request == null && items != null) {
                request = owner.remote.api.setActive(items, false)
            }
            // Syncing needs no existing request and prefetch enabled, plus any of force, dispose,
            // syncRequested, or an incomplete sync that is not blocked.
            val shouldSync = request == null && owner.shouldPrefetchOlder.value &&
                (force || dispose || owner.syncRequested || (owner.hasIncompleteSync() && !owner.blockedState.value))
            request = request ?: owner.anchorRequest?.takeIf { shouldSync }
            val keys = owner.getItems().mapTo(linkedSetOf()) { it.getLabel() }
            if (request != null && owner.fetchSnapshot(request, shouldSync)) {
                owner.fillWindow(keys)
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            owner.handleFailure(error)
        } finally {
            owner.loadingState.value = false
        }
    }
}
