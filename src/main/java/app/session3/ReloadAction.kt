package app.session3

import app.model.TurnsQuery
import java.util.concurrent.CancellationException

internal class ReloadAction(
    private val repository: HistoryCache,
    private val query: TurnsQuery,
    private val forceRefresh: Boolean,
) {
    /**
     * Returns the fetch result. Any failure other than cancellation goes to handleFailure and
     * yields false.
     */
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
