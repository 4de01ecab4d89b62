/*
 * Collects the remote scope flow and runs a reconcile pass for each emission, and collectLatest
 * cancels a running pass when a new value arrives. Failures other than cancellation go to
 * handleFailure.
 */
package app.session3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import java.util.concurrent.CancellationException

internal class SafeRunner(
    private val owner: HistoryCache,
    private val scope: CoroutineScope
) {
    suspend fun run() {
        try {
            owner.remote.observeScope(owner.vmScope)
                .collectLatest { ReconcilePendingLoop(owner, scope).run() }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            owner.handleFailure(error)
        }
    }
}
