/*
 * Builds a MultiStepCoroutine from the gate, cursor, cache, history, scope and id inside
 * cache.runSuspendCatching and returns that Result.
 */
package app.session3

import kotlinx.coroutines.CoroutineScope
import app.coroutine.Gate
import app.session3.HistoryCache
import app.parcel2.Cursor2

internal class DetailFetchJob(
    private val scope: CoroutineScope,
    private val gate: Gate,
    private val history: HistoryCache,
    private val id: String,
    private val cursor: Cursor2,
    private val cache: DetailPrefetchCache,
) {
    suspend fun invoke(): Result<Any> = cache.runSuspendCatching {
        MultiStepCoroutine(gate, cursor, cache, history, scope, id)
    }
}
