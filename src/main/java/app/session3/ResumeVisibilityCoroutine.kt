/*
 * Reloads history after a resume while the loading flag is held true. The query is the pending
 * anchor request if there is one. Otherwise it is an empty query when no data has loaded yet and a
 * fill is awaited, or else the first page's query, then the last request, then an empty query. A
 * load that reports success refills the window from the labels captured beforehand.
 */
package app.session3

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.TurnsQuery
import java.util.concurrent.CancellationException

class ResumeVisibilityCoroutine(private val history: HistoryCache) {
    suspend fun run() {
        history.loadingState.value = true
        try {
            val newerEdge = history.anchorRequest
            // Pending needs an anchor and no running sync, while the logged pending_page flag is
            // true whenever an anchor exists.
            val pending = newerEdge != null && !history.isSyncing
            val recency = newerEdge
                ?: if (!history.hasDataLoaded && history.awaitingFill)
                    TurnsQuery()
                else
                    history.pages.values.firstOrNull()?.query
                        ?: history.lastRequest
                        ?: TurnsQuery()
            // Labels are taken before loading so fillWindow receives the pre-load set; this is
            // empty when there is no anchor.
            val oldAnchors = history.anchorRequest
                ?.let { _ -> history.items.mapTo(mutableSetOf()) { it.label } }
                .orEmpty()
            AppLogger.log(
                LogLevel.INFO,
                "Nimbus.Cache",
                "vm_visibility_resume sid=${history.session.id} pending_page=${pending || newerEdge != null} direction=${recency.recency()}",
                null,
            )
            val recovered = if (pending) {
                history.loadPendingPage(recency = recency, getter = history.buildOlderRequest)
            } else {
                history.fetchSnapshotDefault(recency = recency, rehydrate = true)
            }
            if (recovered) history.fillWindow(oldAnchors, history.isSyncing)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            history.handleFailure(e)
        } finally {
            history.loadingState.value = false
        }
    }
}
