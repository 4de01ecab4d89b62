/*
 * Holds one section's loaded threads, paging offset, loading flag and optional error.
 */
package app.chat

internal data class StatusSectionState(
    val section: SessionItem,
    val threads: List<Any?>,
    val hasMore: Boolean,
    val nextOffset: Int,
    val isLoadingMore: Boolean = false,
    val error: ThreadPanelState? = null,
)
