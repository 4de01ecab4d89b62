package app.cytalio

import com.alnevio.mobile.features.qbot.QbotTask
import com.alnevio.mobile.features.qbot.QbotTaskCounts

/**
 * The bot's task board as TaskQueryController loads it: whether the board is shown, enabled and
 * paused, the filter and the search query or page label being loaded, the counts from the last
 * page, and whether a load runs, failed, or is due once the board is shown again; a task being opened and what
 * its open gave.
 */
data class LoadRequest(
    val visible: Boolean = true,
    val enabled: Boolean = true,
    val paused: Boolean = false,
    val loading: Boolean = false,
    val error: Throwable? = null,
    val pendingRefresh: Boolean = false,
    val filter: TaskFilter = TaskFilter.All,
    val counts: QbotTaskCounts? = null,
    val hasQuery: Boolean = false,
    val query: String = "",
    val label: String = "",
    val querying: Boolean = false,
    val refreshing: Boolean = false,
    // The task being opened (OpenTaskRunner), the session it opened, and a failed open.
    val selectedTaskId: String? = null,
    val openedSessionId: String? = null,
    val openFailed: Boolean = false,
    // What the MergeTaskState publishes once pages merge (the tasks shown,
    // newest version of each; legacy tabs hidden; the merged page's cursor and whether it has more; the first slice's
    // cursor to load more after) and what a failed load in TaskLoadContinuation records (entry state, time).
    val tasks: List<QbotTask> = emptyList(),
    val hideLegacyTabs: Boolean = false,
    val usePriority: Boolean = false,
    val activityOnly: Boolean = false,
    val isPending: Boolean = false,
    val hasMore: Boolean = false,
    val nextCursor: String = "",
    val hasMoreTasks: Boolean = false,
    val canLoadMore: Boolean = false,
    val loadMoreAfter: String = "",
    val usePinnedFallback: Boolean = false,
    val entryState: QBotEntryState? = null,
    val fetchedAt: Long = 0L,
) {
    val isLoading: Boolean get() = loading

    /** The cursor an older-page load asks before (TaskLoadContinuation): the query a querying load sends. */
    val beforeId: String get() = query
}

// The two copies app.cytalio.ChatStateActions makes (its copy masks): the query
// mode left (kind 2: only `querying` given), and the request back at its first page with no query or error (kind 4,
// the tasks' "first" row; which fields it clears is a guess from its comments).
fun LoadRequest.withoutQuerying(): LoadRequest = copy(querying = false)

fun LoadRequest.firstPage(): LoadRequest =
    copy(error = null, pendingRefresh = false, hasQuery = false, query = "", label = "", querying = false, refreshing = false)
