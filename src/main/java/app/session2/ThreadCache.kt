package app.session2

import app.model.VmHistoryTurn

/**
 * The turns of one thread read so far from the cache (written from DatabaseTransactionSuspend, no file holds it): the
 * cursor the next page read starts after, the turns read, and whether more are left.
 */
class ThreadCache(cursor: String) {
    var cursor: String = cursor
        private set
    var turns: List<VmHistoryTurn> = emptyList()
        private set
    var hasMore: Boolean = true
        private set

    /** Adds a page read after [cursor]: its turns, whether more are left; the cursor moves to its last turn's order. */
    fun append(page: Pair<List<VmHistoryTurn>, Boolean>) {
        turns = turns + page.first
        hasMore = page.second
        page.first.lastOrNull()?.let { cursor = it.turnOrder }
    }
}
