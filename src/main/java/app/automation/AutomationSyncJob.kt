/*
 * Loads one page of tasks for one source and merges it into the controller's shared state. The
 * result is dropped if the controller's base version or the source's retry count changed while the
 * page was loading. Merging keeps the higher-versioned copy of each task, then either appends the
 * page to the current list or replaces that list, capped at 100 items. After a merge, cloud pages
 * are cached and the task is removed from the controller. Failures other than cancellation record
 * an error only when the draft version still matches and current items are not being preserved.
 */
package app.automation

import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

internal class AutomationSyncJob(
    private val controller: AutomationViewModel2,
    private val source: AutomationSource2,
    private val operationId: Int,
    private val startVersion: Long,
    private val revision: Long,
    private val preserveCurrent: Boolean,
    private val recover: Boolean
) {
    suspend operator fun invoke() {
        val taskCache = controller.taskCache
        try {
            val page = controller.sourceFor(source).loadItems(operationId)
            // The base version moved while loading, so a newer load has started; return without
            // touching state or calling removeTask.
            if (startVersion != controller.baseVersion) return
            // A missing retry count counts as 0; a different value means a retry replaced this
            // job.
            if (revision != (controller.retryCounts[source] ?: 0)) return
            controller.mutableState.update { current ->
                val sourceState = current.sources.getValue(source)
                // Replicas from pending local operations are wrapped as LOCAL tasks. Only those
                // whose normalized source equals this job's source are kept.
                val tasks = current.operations.mapNotNull { operation: LocalAutomationOperation ->
                    val replica = operation.replica ?: return@mapNotNull null
                    normalizeTask(AutomationTask(replica, AutomationSource2.LOCAL))
                }.filter { task -> task.source == source }
                // Newest known version of every task, from the current list and pending local operations
                val latestById = (sourceState.items + tasks)
                    .groupBy { task -> task.localTaskId() }
                    .mapValues { (_, sameTasks) -> sameTasks.maxBy { task -> task.version() } }
                val loaded = page.items.map { incoming ->
                    val existing = latestById[incoming.localTaskId()]
                    // Example: existing version 5 and incoming version 4 keeps the existing copy;
                    // equal versions fall through to the else branch.
                    if (existing != null && existing.version() > incoming.version()) {
                        existing
                    } else {
                        val normalized = normalizeTask(incoming)
                        // With equal versions and no incoming preview, the earlier preview is
                        // carried over.
                        if (existing != null && existing.version() == normalized.version() && normalized.preview == null) {
                            normalized.copy(preview = existing.preview)
                        } else {
                            normalized
                        }
                    }
                }
                // Keep the already loaded items when refreshing a list that holds more than this page
                val appendMode = preserveCurrent && page.hasMore && sourceState.offset > page.items.size
                // Append mode puts the fresh page first and take(100) keeps the front of the list.
                // Otherwise associateBy keeps each id's first position but its last value, so
                // loaded items overwrite older copies in place. New ids go to the end, and
                // takeLast(100) keeps the tail. recover starts the list from empty. Both branches
                // drop items whose item map has a non-null "deleted_at".
                val updatedItems = if (appendMode) {
                    (loaded + sourceState.items.filter { task -> loaded.none { it.localTaskId() == task.localTaskId() } })
                        .filter { task -> task.item["deleted_at"] == null }
                        .take(100)
                } else {
                    ((if (recover) emptyList() else sourceState.items) + loaded)
                        .associateBy { task -> task.localTaskId() }.values
                        .filter { task -> task.item["deleted_at"] == null }
                        .takeLast(100)
                }
                val updatedState = if (appendMode) {
                    // Only items and loading change; hasMore, offset and error stay as they were.
                    sourceState.copy(items = updatedItems, loading = false)
                } else {
                    // operationId goes to loadItems and is also used as the page's start, so an id
                    // of 20 with 10 items gives offset 30.
                    AutomationSourceState(
                        items = updatedItems,
                        hasMore = page.hasMore,
                        offset = operationId + page.items.size
                    )
                }
                current.copy(
                    sources = current.sources + (source to updatedState),
                )
            }
            // The raw page items are cached, not the merged list.
            if (source == AutomationSource2.CLOUD) taskCache.cacheItems(page.items)
            controller.removeTask(source, startVersion, revision)
        } catch (cancellation: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of showing as a load error.
            throw cancellation
        } catch (failure: Exception) {
            // This check compares against draftVersion, not baseVersion.
            if (startVersion == controller.draftVersion && !preserveCurrent) {
                controller.mutableState.update { current ->
                    val sourceState = current.sources.getValue(source)
                    current.copy(
                        sources = current.sources + (source to sourceState.copy(
                            loading = false,
                            error = controller.errorMessage(failure)
                        ))
                    )
                }
            }
        }
    }
}
