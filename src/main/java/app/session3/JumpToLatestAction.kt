/*
 * Reloads the newest 50 messages of a thread, newest first, once all given load jobs have
 * finished. The page is applied only if no request is pending and the controller still shows the
 * same window object. Applying it replaces the window's messages and resets the paging flags to
 * the live tail. A contention failure is handed to the prefetcher. Any other failure clears its
 * LATEST entry and sets the load-error flag.
 */
package app.session3

import app.diagnostics.AppLogger
import app.message.cache.CacheContentionException
import app.model.ConversationThread
import app.model.SortOrder
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

internal class JumpToLatestAction(
    private val loadJobs: List<Job>,
    private val viewModel: PagingWindowController,
    private val window: ConversationThread,
) {
    suspend fun run() {
        val prefetcher = viewModel.prefetcher
        // join returns however each job ended, so the fetch starts only after every listed job has
        // completed, failed or been cancelled.
        loadJobs.forEach { it.join() }
        try {
            val page = viewModel.repository.fetchMessages(window.threadId, null, 50, SortOrder.DESC)
            coroutineContext.ensureActive()

            // A non-null request id, a missing window or a window for another thread means this
            // page no longer applies. It is dropped without touching the prefetcher or any state.
            if (viewModel.requestId != null) {
                return
            }
            val current = viewModel.window
            if (current == null) {
                return
            }
            if (current.threadId != window.threadId) {
                return
            }
            // The prefetcher's LATEST state is reset only after the page is known to match the
            // current thread.
            prefetcher.reset(UsageManaged.LATEST)
            viewModel.onSessionUpdate.invoke(page.backgroundTaskUpdates)
            viewModel.progressReporter.invoke(page.planSnapshots, "jump_to_latest")
            val target = viewModel.window ?: return
            val split = viewModel.pageSplitter.invoke(page.messages)
            val merged = viewModel.pageMerger.merge(split, page.toolResultUpdates)
            coroutineContext.ensureActive()
            // This is rechecked after the split and merge. The === comparison means a replaced
            // window object discards the result, even if it is for the same thread.
            if (viewModel.requestId == null && viewModel.window === target) {
                viewModel.windowUpdater.invoke(target.withMessages(merged))
                viewModel.pageFilter.invoke(page.newestSequenceNumber)
                viewModel.pageSorter.invoke(page.newestSequenceNumber)
                viewModel.setHasOlder(page.hasMore)
                viewModel.setRemoteCursor(page.nextAfterSequenceNumber)
                viewModel.setRebasing(false)
                viewModel.setInitialLoad(false)
                viewModel.setHasNewerWindow(false)
                viewModel.setCacheOnly(false)
                viewModel.setLoadError(false)
                viewModel.setAtLiveTail(true)
                // These flags are the live-tail state: no newer window, no error and a page count
                // of 0. Only hasOlder and the remote cursor come from the page itself.
                viewModel.setPageCount(0)
                viewModel.selectionCallback(page.answeredRequestIDs)
                // If the newest page is empty but older history remains, a default older load is
                // started so the window gets some content.
                if (page.messages.isEmpty() && viewModel.hasOlder) {
                    viewModel.loadOlderDefault()
                }
                AppLogger.infoWindow(
                    "jumpToLatest.done sid=${viewModel.sessionId} msgCount=${page.messages.size} pageHasMore=${page.hasMore} " +
                        "memNewest=${viewModel.lastCursor} memOldest=${viewModel.firstCursor} hasOlder=${viewModel.hasOlder} " +
                        "atLiveTail=${viewModel.isAtLiveTail}",
                )
            }
        } catch (cause: Exception) {
            // Cancellation is rethrown so it propagates instead of being reported as a load error.
            if (cause is CancellationException) {
                throw cause
            }
            // On contention, the failure is recorded on the LATEST range with a null bound and the
            // method returns without setting the load-error flag.
            if (cause is CacheContentionException) {
                prefetcher.fail(CursorRange(UsageManaged.LATEST, null), cause)
                return
            }
            prefetcher.clear(UsageManaged.LATEST)
            viewModel.setLoadError(true)
            AppLogger.warnCache(cause, "jumpToLatest failed sid=${viewModel.sessionId} error=${cause::class.simpleName}: ${cause.message}")
        }
    }
}
