/*
 * Runs a default fetch of the query, loading the latest if needed, as a suspend block on a
 * coroutine scope. Cancellation is rethrown. Any other exception goes to the repository's failure
 * handler and the block returns false.
 */
package app.session3

import app.model.TurnsQuery
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class ReloadAction(
    private val repository: HistoryCache,
    private val query: TurnsQuery,
    private val forceRefresh: Boolean,
) : suspend (CoroutineScope) -> Boolean {
    /** The reload as the block a restore starts beside its direct load (restoreSession). */
    override suspend fun invoke(scope: CoroutineScope): Boolean = run()

    suspend fun run(): Boolean {
        return try {
            repository.fetchDefault(query, loadLatestIfNeeded = true, forceRefresh = forceRefresh)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            repository.handleFailure(cause)
            false
        }
    }
}
