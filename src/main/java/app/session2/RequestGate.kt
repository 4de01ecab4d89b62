package app.session2

import app.account.VmRefreshResult
import kotlinx.coroutines.CompletableDeferred

/**
 * AsrRepositoryImpl's gate for turn refreshes (TurnRefreshLambda): while a refresh of one key runs, a second caller
 * of the same key waits for its result instead of fetching and committing again.
 */
class RequestGate {
    private val flights = HashMap<String, CompletableDeferred<VmRefreshResult>>()

    suspend fun execute(key: String, block: TurnCommitLambda): VmRefreshResult {
        val flight = CompletableDeferred<VmRefreshResult>()
        val waiting = synchronized(flights) { flights[key] ?: run { flights[key] = flight; null } }
        if (waiting != null) return waiting.await()
        return try {
            block.invoke().also { flight.complete(it) }
        } catch (e: Throwable) {
            flight.completeExceptionally(e)
            throw e
        } finally {
            synchronized(flights) { flights.remove(key) }
        }
    }
}
