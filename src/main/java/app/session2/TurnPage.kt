package app.session2

/**
 * How a page of turns was addressed: by page number, around an anchor turn, or not known (an empty
 * placeholder).
 */
enum class TurnPaginationMode { UNKNOWN, PAGED, ANCHORED }

/**
 * Whether a page stands saved in the local cache or was only fetched for this call.
 */
enum class PageState { SAVED, TRANSIENT }

/**
 * One page of a session's turns as the history repository hands it out: from the cache, or reduced
 * from a remote listing (AsrRepositoryImpl.remoteQuery).
 */
data class TurnPage(
    val turns: List<Any?>,
    val latestTurnId: String?,
    val hasMore: Boolean,
    val hasNewer: Boolean,
    val anchored: Boolean,
    val transient: Boolean,
    val paginationMode: TurnPaginationMode,
    val page: Int = 1,
    val totalTurns: Int? = null,
    val nextPage: Int? = null,
) {
    val pageState: PageState
        get() = if (transient) PageState.TRANSIENT else PageState.SAVED
}
