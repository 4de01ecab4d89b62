/*
 * Fetches task pages for a filter, checks them and commits the result to a snapshot tagged with a
 * generation number. resolveFilterPage supplies the chosen filter and pages. A failed require
 * throws IllegalArgumentException, which falls into the generic catch. That catch marks the entry
 * state UNKNOWN. Cancellation is rethrown, and finishLoad(generation) runs on every exit.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import java.util.concurrent.CancellationException

private suspend fun TaskQueryController.loadTasks(
    older: Boolean,
    request: LoadRequest,
    manualRefresh: Boolean,
    snapshot: QbotRepository,
    useCache: Boolean,
    generation: Int
) {
    AppLogger.log(
        LogLevel.INFO,
        "Nimbus.State",
        "qbot_tasks event=load_started older=$older filter=${request.filter.name} manual_refresh=$manualRefresh",
        null
    )
    try {
        val (selectedFilter, pages) = resolveFilterPage(snapshot, request, useCache, older)
        // Pages merge with earlier ones only for older loads whose resolved filter still equals
        // the requested one; otherwise they replace them.
        val mergeWithPrevious = older && selectedFilter == request.filter
        // Tickets and cursor come from the first page, counts from the last; with a single page
        // both come from it.
        val merged = pages.first().page
            .copy(counts = pages.last().page.counts)
        val nextCursor = merged.nextCursor
        // A page with more items needs a cursor that moves past the one requested.
        require(!merged.hasMore || (!nextCursor.isBlank() && (!mergeWithPrevious || nextCursor != request.beforeId)))
        merged.counts?.let { require(it.isValid()) }
        for (resolvedPage in pages) {
            // Each page may hold at most 40 tickets, each with non-blank ticket and worker task
            // ids.
            require(resolvedPage.page.tickets.size <= 40)
            for (ticket in resolvedPage.page.tickets) {
                require(ticket.ticketId.isNotBlank() && ticket.workerTaskId.isNotBlank())
            }
        }
        // Counts missing from the fetched page fall back to those already on the request.
        val counts = merged.counts ?: request.counts
        applyFetchedState(
            snapshot = snapshot, generation = generation, mergeWithPrevious = mergeWithPrevious,
            pages = pages, request = request, selectedFilter = selectedFilter,
            counts = counts, manualRefresh = manualRefresh, page = merged
        )
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.State",
            "qbot_tasks event=loaded count=${merged.tickets.size} older=$older",
            null
        )
    } catch (error: CancellationException) {
        // Rethrown so cancellation is not recorded as a load failure.
        throw error
    } catch (error: Exception) {
        updateSnapshot(snapshot, generation) {
            it.copy(
                entryState = QBotEntryState.UNKNOWN,
                loading = false,
                refreshing = false,
                querying = false,
                fetchedAt = System.currentTimeMillis(),
                error = if (older) {
                    // Only older-page failures carry a retryable error; a failed first load clears
                    // the error.
                    QBotTaskError(QBotTaskErrorCode.OLDER_FAILED, isRetryable = true)
                } else {
                    null
                }
            )
        }
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.State",
            "qbot_tasks event=load_failed category=${error.javaClass.simpleName}",
            null
        )
    } finally {
        finishLoad(generation)
    }
}
