/*
 * Runs a SessionRestoreCoroutine over the store inside a coroutine scope and returns its
 * PageFetchResult. The store is closed on ordinary failures.
 */
package app.session3

import app.model.TurnsQuery
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope

class PersistRunner(
    private val store: HistoryCache,
    private val timeout: Long,
    private val force: Boolean,
    private val request: TurnsQuery,
    private val writeAll: Boolean,
) {
    suspend fun run(): PageFetchResult {
        try {
            return coroutineScope(
                SessionRestoreCoroutine(
                    this.store,
                    this.timeout,
                    this.force,
                    this.request,
                    this.writeAll,
                    null,
                )
            ) as PageFetchResult
        } catch (exception: CancellationException) {
            // Cancellation is rethrown untouched, so the store stays open when the caller cancels.
            throw exception
        } catch (exception: Exception) {
            // Any other exception closes the store before it propagates.
            this.store.close()
            throw exception
        }
    }
}
