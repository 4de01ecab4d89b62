package app.cytalio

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
    // bots (session 37): the task being opened (OpenTaskRunner), the session it opened, and a failed open.
    val selectedTaskId: String? = null,
    val openedSessionId: String? = null,
    val openFailed: Boolean = false,
) {
    val isLoading: Boolean get() = loading
}
