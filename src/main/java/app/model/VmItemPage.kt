/*
 * A page of history items with a continuation cursor and the order and ID boundaries of the source
 * batch.
 */
package app.model

data class VmItemPage(
    val data: List<VmHistoryItem>,
    val hasMore: Boolean,
    val nextCursor: String?,
    val sourceFirst: VmItemBoundary?,
    val sourceLast: VmItemBoundary?,
    val sourceCount: Int
) {
    /**
     * Derives the boundaries and count from the data itself; an empty list gives null boundaries
     * and a count of 0.
     */
    constructor(data: List<VmHistoryItem>, hasMore: Boolean, nextCursor: String?) : this(
        data = data,
        hasMore = hasMore,
        nextCursor = nextCursor,
        sourceFirst = data.firstOrNull()?.let { VmItemBoundary(it.itemOrder, it.itemID) },
        sourceLast = data.lastOrNull()?.let { VmItemBoundary(it.itemOrder, it.itemID) },
        sourceCount = data.size
    )
}
