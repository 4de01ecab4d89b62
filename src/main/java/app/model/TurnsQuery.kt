package app.model

/**
 * Paging request for turns and their items; the init block rejects contradictory combinations at
 * construction.
 */
data class TurnsQuery(
    val limit: Int = 5,
    val before: String? = null,
    val after: String? = null,
    val turnID: String? = null,
    val revision: Long? = null,
    val itemBefore: String? = null,
    val itemAfter: String? = null,
    val itemLimit: Int = 20,
    val page: Int = 1,
    val pageSize: Int = limit,
) {
    /**
     * A window of turns counted in pages: [limit] turns (at most 100) starting at [page], with pages
     * of [pageSize] turns.
     */
    constructor(before: String?, after: String?, turnID: String?, revision: Long?, page: Int, limit: Int, pageSize: Int) :
        this(limit.coerceIn(1, 100), before, after, turnID, revision, page = page, pageSize = pageSize)

    // What TurnCommitLambda logs (guesses from the names).
    /** Which way the page reads: before or after a cursor, else from the latest turn. */
    fun directionLabel(): String = when {
        before != null -> "before"
        after != null -> "after"
        else -> "latest"
    }

    /** Whether the query lists one turn's items (a turn named) rather than the turns themselves. */
    fun isDirectory(): Boolean = turnID != null

    /** A query without a turn or a forward cursor reads from the latest turn; the others address a target. */
    val anchor: TurnAnchor
        get() = if (turnID == null && after == null) TurnAnchor.Latest else TurnAnchor.Target

    init {
        require(limit in 1..100)
        require(itemLimit in 0..100)
        require(before == null || after == null)
        require(itemBefore == null || itemAfter == null)
        // A specific turn is addressed directly, so turn-level paging cursors cannot be combined
        // with it.
        require(turnID == null || (before == null && after == null))
        require(revision == null || (turnID != null && revision > 0))
        // Item paging needs a pinned turn and revision, and a positive itemLimit so the page is
        // non-empty.
        require((itemBefore == null && itemAfter == null) || (turnID != null && revision != null && itemLimit > 0))
    }

    /**
     * Either forward cursor means paging toward newer entries; no cursor at all defaults to older.
     */
    fun recency(): String = if (after != null || itemAfter != null) "newer" else "older"

    val cursor: String
        get() = before ?: after ?: itemBefore ?: itemAfter.orEmpty()

    val isTurnless: Boolean
        get() = turnID == null

    // UploadSyncCoroutine's branch.
    /** A turnless query is answered from the control store (the cached pages kept outside any turn). */
    fun usesControlStore(): Boolean = isTurnless

    override fun toString(): String =
        "VmTurnsQuery(limit=$limit, before=$before, after=$after, turnID=$turnID, revision=$revision, " +
            "itemBefore=$itemBefore, itemAfter=$itemAfter, itemLimit=$itemLimit)"
}
