/*
 * Fetches the next page of one status-grouped session section and merges it into the view model's
 * grouped state. A page is applied only while the caller's scope is active, the view model's scope
 * still matches and sorting is still by status; otherwise it is dropped. On success, loadingMore
 * stays true for at least 700 ms before a second update clears it. On failure, the section gets a
 * mapped error. LoadMoreTasks wraps the function as a suspend lambda for a refresh coordinator.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.RemoteSessionQuery
import app.model.SessionScope
import app.model.SessionSort
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

// ========== task_list_grouped 引入的状态回调 ==========

// === Methods ===
internal suspend fun loadMoreTaskListGrouped(
    viewModel: ChatViewModel,
    scope: SessionScope,
    section: SessionItem,
    offset: Int,
    loadStartScope: CoroutineScope,
) {
        // The start time feeds the minimum-duration delay further down.
        val startedAt = System.currentTimeMillis()
        try {
            val page =
                viewModel.loadSessions(
                    RemoteSessionQuery(
                        scope = scope,
                        sort = SessionSort.DATE,
                        offset = offset,
                        limit = 20,
                        statuses = section.statuses,
                    ),
                )
            // This is checked after the fetch because the scope may have changed while it was
            // suspended, and a stale page would overwrite another scope's section.
            if (!loadStartScope.isActive || viewModel.scopeFlow.value != scope) return
            // Only the status-sorted view uses these sections, so a page that arrives after a sort
            // change is discarded.
            if (viewModel.sortFlow.value != SessionSort.STATUS) return
            // These are the threads this section already shows; the list is empty when the section
            // is absent.
            val base = viewModel.groupedState.value.sections.firstOrNull { it.section == section }?.threads.orEmpty()
            // Local-web and archived threads are removed before filtering, and repeats within the
            // page collapse to the first thread per threadId.
            val appended = page.threads.filterNot { it.hasLocalWeb || it.isArchived }
                .distinctBy { it.threadId }
            val filtered =
                viewModel.applyFilters(appended, scope, section)
            // 新加载的条目排在前面，去重时优先保留
            val merged = (filtered + base).distinctBy { it.threadId }.sorted()
            // These counts are taken over the raw page, before removal, and feed only the log
            // line.
            val receivedArchivedCount = page.threads.count { it.isArchived }
            val receivedLocalWebCount = page.threads.count { it.hasLocalWeb }

            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "task_list_grouped_loadmore_result section=${section.name} offset=$offset received=${page.threads.size} filtered=${appended.size} base=${base.size} merged=${merged.size} added=${merged.size - base.size} has_more=${page.hasMore} next_offset=${page.nextOffset} recv_archived=$receivedArchivedCount recv_localweb=$receivedLocalWebCount",
            )

            // All pagination counts are set to merged.size. loadingMore stays true here, so the
            // indicator remains until the finishing update below.
            viewModel.updateSection(
                section = section,
                reason = "load_more_result",
            ) { current ->
                current.copy(
                    threads = merged,
                    pagination =
                        SessionSectionPagination(
                            nextOffset = page.nextOffset,
                            hasMore = page.hasMore,
                            loadedCount = merged.size,
                            totalLoaded = merged.size,
                            totalLoadedUncapped = merged.size,
                        ),
                    loading = false,
                    loadingMore = true,
                    error = null,
                )
            }

            val elapsed = System.currentTimeMillis() - startedAt
            // This pads the load to at least 700 ms: a fetch that took 250 ms waits another 450
            // ms, and one that took 900 ms waits none.
            if (elapsed < 700L) delay(700L - elapsed)
            // The checks are repeated because the delay suspends and the state may change
            // meanwhile; if any check fails, the finishing update is skipped.
            if (!loadStartScope.isActive || viewModel.scopeFlow.value != scope || viewModel.sortFlow.value != SessionSort.STATUS) return
            viewModel.updateSection(
                section = section,
                reason = "load_more_finished",
            ) { current -> current.copy(loadingMore = false) }
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the generic handler below does not catch it and record
            // an error.
            throw error
        } catch (error: Exception) {
            // A failure after the scope changed or the caller ended is dropped without a log or
            // error state.
            if (!loadStartScope.isActive || viewModel.scopeFlow.value != scope) return
            AppLogger.log(
                level = LogLevel.INFO,
                tag = "Alnevio.State",
                message = "task_list_grouped_loadmore_failed section=${section.name} offset=$offset error_type=${error::class.java.simpleName}",
            )
            // The error is turned into the section's display message using the view model's
            // errorSource.
            val message = ErrorMapper.buildErrorDisplay(error, viewModel.errorSource)
            viewModel.updateSection(
                section = section,
                reason = "load_more_failed",
            ) { current ->
                current.copy(
                    loading = false,
                    loadingMore = false,
                    error = message,
                )
            }
        }
}

/**
 * One grouped section's load-more as the list's refresh coordinator runs it (ListRefreshAction
 * hands it to [RefreshDebouncer.runTracked]): [loadMoreTaskListGrouped] for [state]'s section of
 * [request]'s list from offset [page], tied to the caller's [interactionRepository] scope.
 */
class LoadMoreTasks(
    private val viewModel: ChatViewModel,
    private val request: SessionScope,
    private val state: SessionItem,
    private val page: Int,
    private val interactionRepository: CoroutineScope,
) : suspend () -> Unit {
    override suspend fun invoke() = loadMoreTaskListGrouped(viewModel, request, state, page, interactionRepository)
}
