package app.chat

/**
 * One status section of the grouped session list: its threads in display order, where paging
 * stands, and whether the first page or a further page is loading or failed.
 */
data class GroupedListSection<out T>(
    val section: SessionItem,
    val threads: List<T> = emptyList(),
    val pagination: SessionSectionPagination? = null,
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val error: ErrorMessage? = null,
) {
    val hasMore: Boolean get() = pagination?.hasMore == true
}

/** A section of the grouped list whatever its thread type. */
typealias SectionState = GroupedListSection<*>

/** Paging of a grouped section: the next offset to ask for and how many threads it holds. */
data class SessionSectionPagination(
    val nextOffset: Int,
    val hasMore: Boolean,
    val loadedCount: Int,
    val totalLoaded: Int,
    val totalLoadedUncapped: Int,
)
