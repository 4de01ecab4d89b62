/*
 * Runs one reconcile pass of the history cache against the remote store. It fetches the cache
 * session and clears pages when the session's epoch has changed, then stores the session's sync
 * state and generation. Next it refetches turns for each distinct cached query, or for the last
 * request or a default query when there are none, and it finishes with handoffs. Each pass takes a
 * new errorCount value, so an older pass stops once a newer one has started.
 */
package app.session3

import app.model.TurnsQuery
import app.cytalio.ColumnLists
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

internal class ReconcilePendingLoop(
    private val history: HistoryCache,
    private val scope: CoroutineScope
) {
    suspend fun run() {
        val vmScope = history.vmScope
        val store = history.remote
        val pages = history.pages
        if (history.isBlocked()) return
        val session = store.api.cacheSession(vmScope)
        coroutineContext.ensureActive()

        if (session.adopted) {
            history.markDirty()
        }

        val previousEpoch = history.estimateBytes
        // An epoch change drops all pages and the request state; the first pass, with no stored
        // epoch yet, clears nothing.
        if (previousEpoch != null && previousEpoch != session.cacheEpoch) {
            pages.clear()
            history.deferredRefresh()
            history.requestState.value = null
        }

        history.estimateBytes = session.cacheEpoch
        history.setRemote(session.historySync)
        history.cacheGeneration = maxOf(history.cacheGeneration, session.generation)

        history.errorCount++
        val generation = history.errorCount

        var queries = (pages.values.map { it.query }).distinct()
        if (queries.isEmpty()) {
            val activeRequest = history.lastRequest
            queries = ColumnLists.singleItemList(activeRequest ?: TurnsQuery())
        }

        for (query in queries) {
            val turnsPage = store.saveCacheTurns(vmScope, query)
            scope.ensureActive()
            // A newer pass has started; this one is stale.
            if (generation != history.errorCount) return

            if (turnsPage != null) {
                history.applyWindow(query, turnsPage, pages.isEmpty())
            } else {
                // A null page means the query has no result, so every page for that query is
                // removed.
                pages.entries.removeAll { it.value.query == query }
            }
        }

        history.handoffs(false)
    }
}
