/*
 * Loads a history page from the cache for a cursor, cuts it to the previous row count and reports
 * the kept size through a shared counter.
 */
package app.session2

import app.model.VmHistoryTurn
import app.cache2.ConversationDao as CacheLoader
import kotlin.jvm.internal.Ref

class PageListLambda(
    private val state: suspend (CacheLoader, String) -> Pair<List<VmHistoryTurn>, Boolean>,
    private val cursor: String,
    private val direction: PageDirection,
    private val previousCount: Ref.IntRef,
    private val resultCount: Ref.IntRef,
) {
    suspend fun invoke(cache: CacheLoader): Pair<List<VmHistoryTurn>, Boolean> {
        val (visible, hasMore) = state(cache, cursor)
        val next = if (direction == PageDirection.TOWARD_OLDER) visible.takeLast(previousCount.element) else visible.take(previousCount.element)
        resultCount.element = next.size
        // More is reported if the source had more or trimming dropped rows; for example, 30
        // visible rows with a count of 20 keeps 20 rows and returns true.
        return next to (hasMore || next.size < visible.size)
    }
}
