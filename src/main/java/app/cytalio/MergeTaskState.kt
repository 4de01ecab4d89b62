/*
 * Merges freshly fetched task slices into the controller's cache and publishes a new list state.
 * It runs as a no-argument callback. First it combines tracked and incoming slices and keeps the
 * newest version of each ticket. Then it rewrites every cached page through PageMerger, builds the
 * TaskListState, and picks a filter to store as lastQuery. Writes to the store follow that order,
 * and mutableState is set last.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotTask
import com.alnevio.mobile.features.qbot.QbotTaskCounts
import com.alnevio.mobile.features.qbot.QbotTaskPage

internal class MergeTaskState(
    private val store: TaskQueryController,
    private val append: Boolean,
    private val incoming: List<QbotTaskSlice>,
    private val current: TaskListState,
    private val target: TaskFilter,
    private val requestedCounts: QbotTaskCounts?,
    private val strictRefresh: Boolean,
    private val requestedPage: QbotTaskPage,
) : () -> Unit {
    override fun invoke() {
        store.forceRefresh = false
        val cachePages = store.queryCache
        val merged = if (append) {
            // Appending places the previously tracked slices before the new ones, so later slices
            // come from the newest fetch.
            store.trackedFilters + incoming
        } else {
            incoming
        }

        // Known tickets come from the live state when it already shows this filter, otherwise from
        // the target's cached page, or none.
        val currentTasksForTarget = if (current.filter == target) {
            current.tasks
        } else {
            cachePages[target]?.tickets.orEmpty()
        }
        val existingById = HashMap<String, QbotTask>(currentTasksForTarget.count().coerceAtLeast(16))
        for (task in currentTasksForTarget) {
            existingById[task.ticketId] = task
        }

        // Only the last 25 slices are kept. An incoming ticket gives way only to a strictly newer
        // known copy: known v5 beats incoming v3, but equal versions keep the incoming one.
        val dedupedPages = merged.takeLast(25).map { slice ->
            val deduped = slice.page.tickets.map { candidate ->
                val matching = existingById[candidate.ticketId]
                if (matching != null && matching.version > candidate.version) matching else candidate
            }
            QbotTaskSlice(
                cursor = slice.cursor,
                page = slice.page.copy(tickets = deduped),
            )
        }
        store.trackedFilters = dedupedPages

        // Keeps the first-seen order of ticket ids. A later copy with an equal or higher version
        // replaces the value but keeps its position. A missing entry counts as -1, so version 0
        // still gets in.
        val versionById = LinkedHashMap<String, QbotTask>()
        for (slice in dedupedPages) {
            for (candidate in slice.page.tickets) {
                val existingVersion = versionById[candidate.ticketId]
                val candidateVersion = candidate.version
                if ((existingVersion?.version ?: -1L) <= candidateVersion) {
                    versionById[candidate.ticketId] = candidate
                }
            }
        }

        // Only a fresh (non-append) load whose first slice has an empty cursor replaces the
        // target's cached page.
        val inspectedFirst = !append && dedupedPages.first().cursor.isEmpty()
        if (inspectedFirst) {
            cachePages[target] = dedupedPages.first().page
        }
        // PageMerger rewrites every cached filter's page, including the page just stored.
        cachePages.replaceAll(PageMerger(versionById, 1))

        val currentState = store.stateHolder.value
        val tasks = versionById.values.toList()
        val hasActiveTask = tasks.any { task ->
            val taskState = task.status
            taskState == "pending" || taskState == "running"
        }
        // hideLegacyTabs ends up true only when no counts were requested, no task is pending or
        // running, and either a strict refresh targets All or the previous state already hid them.
        val reason = requestedCounts == null
        val unchanged = if (reason) {
            if (strictRefresh) target == TaskFilter.All else current.hideLegacyTabs
        } else {
            false
        }
        val mergedState = currentState.copy(
            filter = target,
            counts = requestedCounts,
            hideLegacyTabs = unchanged && !hasActiveTask,
            tasks = tasks,
            usePriority = true,
            activityOnly = false,
            isPending = false,
            hasMore = false,
            nextCursor = requestedPage.nextCursor,
            hasMoreTasks = requestedPage.hasMore,
            error = null,
            canLoadMore = dedupedPages.first().cursor.isNotEmpty(),
            loadMoreAfter = dedupedPages.first().cursor,
            usePinnedFallback = false,
        )

        val pageMap = cachePages
        val counts = mergedState.counts
        // Candidates are checked in order: primary filter, last query's filter, All, then the
        // merged filter. Nulls are skipped. The first one that has a cached page and is All or
        // listed in availableFilters wins.
        val selectedFilter = run {
            if (counts != null) {
                val available = counts.availableFilters
                listOfNotNull(
                    counts.primaryFilter,
                    store.lastQuery?.filter,
                    TaskFilter.All,
                    mergedState.filter,
                ).firstOrNull { candidate ->
                    pageMap.containsKey(candidate) && (candidate == TaskFilter.All || candidate in available)
                }
            } else if (strictRefresh) {
                mergedState.filter
            } else {
                store.lastQuery?.filter
            }
        }
        // A filter without a cached page leaves the previous lastQuery untouched.
        if (selectedFilter != null && pageMap.containsKey(selectedFilter)) {
            store.lastQuery = TaskEntry(
                filter = selectedFilter,
                counts = counts,
                hideLegacyTabs = mergedState.hideLegacyTabs,
            )
        }
        // Published last, so observers see the cache and lastQuery already updated.
        store.mutableState.value = mergedState
    }
}
