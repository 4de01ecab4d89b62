/*
 * Holds the immutable UI state of a paged qbot schedule list, covering visibility, filter, load
 * and load-more progress, the next-page cursor and error flags.
 */
package app.cytalio

data class QbotScheduleListState(
    val visible: Boolean = false,
    val items: List<Any> = emptyList(),
    val filter: FilterMode = FilterMode.All,
    val loaded: Boolean = false,
    val loading: Boolean = false,
    val hasMore: Boolean = false,
    val nextCursor: String? = null,
    val error: Int? = null,
    val failedMore: Boolean = false,
    val stale: Boolean = false,
    val windowCursor: String? = null,
    val manualRefresh: Boolean = false,
    val loadingMore: Boolean = false,
)
