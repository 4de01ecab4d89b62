package app.chat

/**
 * The page of the home list's automation rows that is loaded: where it starts, how many rows it
 * holds and whether more can be paged in.
 */
data class PagedWindow(
    val offset: Int,
    val count: Int,
    val hasMore: Boolean,
) {
    /** The window shows while it holds rows or can load some. */
    fun isVisible(): Boolean = count > 0 || hasMore
}
