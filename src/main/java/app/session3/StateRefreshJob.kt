/*
 * Loads the stored session and marks the owner dirty if it was adopted. It then either runs a
 * StartupCoroutine for the given ParcelSession or fetches a snapshot with a default TurnsQuery,
 * and fills the window when needed. Loading and done flags bracket the work, and the finish
 * callback runs in the finally block.
 */
package app.session3

import app.model.TurnsQuery
import app.parcel2.ParcelSession
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope

internal class StateRefreshJob(
    private val owner: HistoryCache,
    private val session: ParcelSession?,
) {
    suspend fun run() {
        val onFinished = owner.getHandoffs
        owner.isLoading.value = true
        try {
            try {
                val stored = owner.remote.delegate.loadSession(owner.applyState)
                if (stored.adopted) owner.markDirty()
                if (session != null) {
                    coroutineScope(StartupCoroutine(null, session, owner))
                } else {
                    owner.fetchSnapshot(TurnsQuery())
                }
                if (owner.isFillNeeded()) {
                    owner.fillWindow()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Non-cancellation failures are reported, then the owner is closed.
                owner.handleFailure(e)
                owner.close()
            }
        } finally {
            owner.isLoading.value = false
            owner.isDone.value = true
            onFinished.invoke()
        }
    }
}
