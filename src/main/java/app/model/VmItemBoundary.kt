package app.model

/**
 * Item position given by its order string plus id.
 */
data class VmItemBoundary(
    val order: String,
    @JvmField val id: String,
) {
    /** The paging cursor this boundary stands for: its order string (SortComparator's tie-break reads it). */
    @JvmField val cursor: String? = order
}
