package app.session3

import app.diagnostics.AppLogger
import app.feedback.NetworkConnectivityMonitor
import app.model.ConversationThread

/**
 * Pages the conversation's message window older and newer. A load asked for while the network is
 * down is not sent: it is marked pending for its direction, and the network watcher retries it
 * (clearing the mark first) once the network is back.
 */
class PagingWindowController(
    private val sid: String,
    val networkState: NetworkConnectivityMonitor?,
    private val olderLoader: () -> Unit,
    private val newerLoader: (String?) -> Unit,
    /** Where the window's pages are read from. */
    val repository: WindowEventSource,
) {
    @Volatile
    private var olderPendingRetry = false

    @Volatile
    private var newerPendingRetry = false

    fun sessionId(): String = sid

    fun isOlderPendingRetry(): Boolean = olderPendingRetry

    fun setOlderPendingRetry(pending: Boolean) {
        olderPendingRetry = pending
    }

    fun isNewerPendingRetry(): Boolean = newerPendingRetry

    fun setNewerPendingRetry(pending: Boolean) {
        newerPendingRetry = pending
    }

    /** Loads the page before the window, or marks it pending while offline. */
    fun loadOlder() {
        if (networkState?.isConnected() == false) {
            olderPendingRetry = true
            AppLogger.info("Alnevio.Window", "loadOlder.offline sid=$sid pendingRetry=true")
            return
        }
        olderLoader()
    }

    /** Loads the page after the window (from [cursor] when given), or marks it pending while offline. */
    fun loadNewer(cursor: String?) {
        if (networkState?.isConnected() == false) {
            newerPendingRetry = true
            AppLogger.info("Alnevio.Window", "loadNewer.offline sid=$sid pendingRetry=true")
            return
        }
        newerLoader(cursor)
    }

    /** Bumped each time the window is replaced, so a snapshot of an older window reads as changed. */
    @Volatile
    var generation: Long = 0L

    /** Whether a conversation window is attached (a detached controller has no position). */
    @Volatile
    var attached: Boolean = false

    /** The cursor of a load asked for and not yet answered. */
    @Volatile
    var pendingCursor: Int? = null

    /** Whether a load is asked for and not yet answered. */
    fun isBusy(): Boolean = pendingCursor != null

    @Volatile
    private var firstSequence: Int? = null

    @Volatile
    private var remoteSequence: Int? = null

    @Volatile
    private var currentRequestId: String? = null

    @Volatile
    internal var window: ConversationThread? = null

    /** Attaches [thread]'s window for [requestId], its oldest loaded and newest known sequences. */
    fun attach(thread: ConversationThread, requestId: String?, first: Int?, remote: Int?) {
        window = thread
        currentRequestId = requestId
        firstSequence = first
        remoteSequence = remote
        attached = true
        generation++
    }

    fun getFirstCursor(): Int? = firstSequence

    fun getRemoteCursor(): Int? = remoteSequence

    /** Whether the window starts after the conversation's first event. */
    fun hasOlder(): Boolean = olderFlag ?: ((firstSequence ?: 0) > 1)

    fun isCurrentRequest(requestId: String?): Boolean = requestId != null && requestId == currentRequestId

    fun getWindow(): ConversationThread? = window

    // The members below are the ones whose continuation frames (ListContinuation, LoadPageContinuation,
    // OptionContinuation) re-enter them.

    /** A snapshot of the window around [target], for the attached conversation. */
    suspend fun searchWindowAround(target: InitialUserMessageTarget?): SessionSnapshot =
        SessionSnapshot(this, requireNotNull(target), window?.threadId ?: sid)

    /** Whether [page] may be applied: the window seen by [snapshot] is still the current one. */
    suspend fun matchAndApply(snapshot: SessionSnapshot?, page: Any?, limit: Int): Boolean =
        snapshot != null && page != null && snapshot.isUnchanged()

    /** The position [snapshot] settled on while its window stayed the same; null once it changed. */
    suspend fun runPositionLoop(snapshot: SessionSnapshot?): Int? =
        snapshot?.takeIf { it.isUnchanged() }?.position

    // Sessions part (session 36, third round): written from JumpToLatestAction (its frame's calls; guesses named in README).
    /** The ranges loaded ahead and the ones whose load failed, by direction. */
    val prefetcher: WindowRangeTracker = WindowRangeTracker()

    /** The id of an older/newer load in flight; a latest page fetched meanwhile is dropped. */
    @Volatile
    var requestId: String? = null

    /** Hooks the conversation screen sets: background tasks, plan snapshots, a page's split and merge, the window. */
    var onSessionUpdate: (List<app.model.ConversationBackgroundTaskUpdate>) -> Unit = {}
    var progressReporter: (Map<String, app.model.ConversationPlanSnapshot>, String) -> Unit = { _, _ -> }
    var pageSplitter: (List<app.model.Message>) -> List<app.model.Message> = { it }
    val pageMerger: WindowPageMerger = WindowPageMerger()
    var windowUpdater: (ConversationThread) -> Unit = { thread -> window = thread; generation++ }
    var pageFilter: (Int?) -> Unit = { newest -> newestSequence = newest }
    var pageSorter: (Int?) -> Unit = {}
    var selectionCallback: (Set<String>) -> Unit = {}

    @Volatile private var olderFlag: Boolean? = null
    @Volatile private var newestSequence: Int? = null
    @Volatile var rebasing: Boolean = false; private set
    @Volatile var initialLoad: Boolean = true; private set
    @Volatile var hasNewerWindow: Boolean = false; private set
    @Volatile var cacheOnly: Boolean = false; private set
    @Volatile var loadError: Boolean = false; private set
    @Volatile var isAtLiveTail: Boolean = false; private set
    @Volatile var pageCount: Int = 0; private set

    fun setHasOlder(value: Boolean) { olderFlag = value }
    fun setRemoteCursor(value: Int?) { remoteSequence = value }
    fun setRebasing(value: Boolean) { rebasing = value }
    fun setInitialLoad(value: Boolean) { initialLoad = value }
    fun setHasNewerWindow(value: Boolean) { hasNewerWindow = value }
    fun setCacheOnly(value: Boolean) { cacheOnly = value }
    fun setLoadError(value: Boolean) { loadError = value }
    fun setAtLiveTail(value: Boolean) { isAtLiveTail = value }
    fun setPageCount(value: Int) { pageCount = value }

    val hasOlder: Boolean get() = hasOlder()
    val sessionId: String get() = sid
    val lastCursor: Int? get() = newestSequence ?: remoteSequence
    @get:JvmName("firstCursorValue")
    val firstCursor: Int? get() = firstSequence

    /** Loads the page before the window (the default older load). */
    fun loadOlderDefault() = loadOlder()

    /** Replaces the window with the thread's newest page once [loadJobs] are done (JumpToLatestAction). */
    suspend fun jumpToLatest(loadJobs: List<kotlinx.coroutines.Job>) {
        val thread = window ?: return
        JumpToLatestAction(loadJobs, this, thread).run()
    }

    // Sessions part (session 36, third round): written from ChangeSetBuilder.
    /** How many messages a window keeps when an older page is merged in (guess). */
    var budget: Int = DEFAULT_BUDGET

    companion object {
        const val DEFAULT_BUDGET = 200

        /** The rendered height of [messages] in [controller]'s window (ChangeSetBuilder's page height). */
        @JvmStatic
        fun countMatching(controller: PagingWindowController, messages: List<app.model.Message2>, ids: Set<String>): Int =
            countWindowHeight(controller, messages, ids)

        /**
         * Merges a loaded page [items] into [snapshot]'s window while the window it saw is still
         * [controller]'s current one: rows whose id is in [ids] (already shown) are left out, at most
         * [limit] are kept. Gives the merged rows, or null once the window changed (the frame
         * ListSuspendFunction runs it).
         */
        @JvmStatic
        fun mergeWindowPages(snapshot: SessionSnapshot?, controller: PagingWindowController, ids: Set<*>?, limit: Int?, items: List<*>?): List<Any?>? {
            if (snapshot == null || snapshot.config !== controller || !snapshot.isUnchanged()) return null
            val fresh = items.orEmpty().filter { item -> ids == null || item !in ids }
            val merged = snapshot.items + fresh
            snapshot.items = if (limit != null && limit >= 0) merged.takeLast(limit) else merged
            return snapshot.items
        }
    }
}
