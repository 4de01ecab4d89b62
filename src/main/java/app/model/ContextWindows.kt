package app.model

// Written from WindowMergeCalculator and ChangeSetBuilder, the files naming it.
/** The conversation's message window cut to what is kept on screen (guesses: plain takes by position). */
object ContextWindows {
    /** The file path and content of a tool call's input (ToolCallInfo.parse); [defaults] is not read. */
    @JvmStatic
    fun parseToolCallInfo(input: String?, @Suppress("UNUSED_PARAMETER") defaults: Any?): ToolCallInfo? = ToolCallInfo.parse(input)

    /** How a window is cut when it grows over its limit. */
    enum class Policy { KEEP_NEWEST }

    /** The window after a newer page: the newest [limit] messages (all when [limit] is null). */
    fun trim(messages: List<Message2>, policy: Policy, ids: Set<String>, limit: Int?): List<Message2> =
        if (limit == null || limit < 0) messages else messages.takeLast(limit)

    /** The window after an older page: the oldest [limit] messages, at most [budget] (the newest cut). */
    fun trimTail(messages: List<Message2>, budget: Int, ids: Set<String>, limit: Int?): List<Message2> =
        messages.take(minOf(limit ?: budget, budget).coerceAtLeast(0))

    /** The newest [limit] messages, the part of a window whose height is compared. */
    fun guardWindow(messages: List<Message2>, limit: Int?): List<Message2> = collectMessages(messages, limit)

    /** The newest [limit] messages of [messages] (all when [limit] is null). */
    fun collectMessages(messages: List<Message2>, limit: Int? = null): List<Message2> =
        if (limit == null || limit < 0) messages else messages.takeLast(limit)

    /** An older page put before the current messages, a message id kept once (the current copy wins). */
    fun mergeResults(current: List<Message2>, older: List<Message2>): List<Message2> {
        val currentIds = current.mapTo(HashSet()) { it.messageId }
        return older.filter { it.messageId !in currentIds } + current
    }

    // LoadNewerCoroutine's fill gate.
    /**
     * Whether a newer fill goes on: it stops when no page is left, a page made no progress ([gate]) or backs off, the
     * rendered height reached [targetDp], the view's end was reached, or 4 remote pages were read in one round
     * (guess, as the event history loader reads at most 4 pages).
     */
    fun budgetDecision(renderedDp: Int, targetDp: Int, pages: Int, remotePages: Int, hasMore: Boolean, backoff: Boolean, gate: Boolean, viewReached: Boolean): FillStop =
        if (!hasMore || gate || backoff || renderedDp >= targetDp || viewReached || remotePages >= 4 || pages >= 100) FillStop.NoMore else FillStop.Continue

    // LoadOlderMessagesAction's fill gate.
    /**
     * Whether an older fill goes on: a page that moved neither the anchor nor the cursor puts the anchor at risk;
     * it stops when no page is left, the newest end was dropped or the window is full, the height reached
     * [targetDp], or 4 remote pages (of at most [maxPages]) were read in one round (guesses).
     */
    fun fillStop(renderedDp: Int, targetDp: Int, pages: Int, remotePages: Int, hasMore: Boolean, droppedNewer: Boolean, anchorAtRisk: Boolean, windowFull: Boolean, maxPages: Int): FillStop = when {
        anchorAtRisk -> FillStop.AnchorAtRisk
        !hasMore || droppedNewer || windowFull || renderedDp >= targetDp || remotePages >= 4 || pages >= maxPages -> FillStop.NoMore
        else -> FillStop.Continue
    }
}
