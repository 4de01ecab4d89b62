package app.session3

import app.diagnostics.AppLogger
import app.diagnostics.Logger2
import app.feedback.NetworkConnectivityMonitor
import app.layout.RowLayout
import app.model.ConversationBackgroundTaskUpdate
import app.model.ConversationMessagePage
import app.model.ConversationMetadataUpdate
import app.model.ConversationPlanSnapshot
import app.model.ConversationThread
import app.model.Message
import app.model.Message2
import app.model.ToolResultUpdate
import app.network.RemoteRequestException
import app.telemetry.NoOpEventSink
import app.telemetry.TelemetryPipeline
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Pages the conversation's message window older and newer. A load asked for while the network is
 * down is not sent: it is marked pending for its direction, and the network watcher retries it
 * (clearing the mark first) once the network is back.
 */
class PagingWindowController(
    internal val sid: String,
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

    // Written from JumpToLatestAction (its frame's calls; guesses named in README).
    /** The ranges loaded ahead and the ones whose load failed, by direction. */
    @get:JvmName("prefetcherValue")
    val prefetcher: WindowRangeTracker = WindowRangeTracker()

    /** The id of an older/newer load in flight; a latest page fetched meanwhile is dropped. */
    @Volatile
    var requestId: String? = null

    /** Hooks the conversation screen sets: background tasks, plan snapshots, a page's split and merge, the window. */
    var onSessionUpdate: (List<ConversationBackgroundTaskUpdate>) -> Unit = {}
    var progressReporter: (Map<String, ConversationPlanSnapshot>, String) -> Unit = { _, _ -> }
    var pageSplitter: (List<Message>) -> List<Message> = { it }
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
    @get:JvmName("atLiveTailValue")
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
    @get:JvmName("sessionIdValue")
    val sessionId: String get() = sid
    @get:JvmName("lastCursorValue")
    val lastCursor: Int? get() = newestSequence ?: remoteSequence
    @get:JvmName("firstCursorValue")
    val firstCursor: Int? get() = firstSequence

    /** Loads the page before the window (the default older load). */
    fun loadOlderDefault() = loadOlder()

    /** Replaces the window with the thread's newest page once [loadJobs] are done (JumpToLatestAction). */
    suspend fun jumpToLatest(loadJobs: List<Job>) {
        val thread = window ?: return
        JumpToLatestAction(loadJobs, this, thread).run()
    }

    // Written from LoadNewerCoroutine (its calls; guesses named in README).
    /** The telemetry a newer load's `session_detail_load` span reports to (none until a screen hands one). */
    var technicalTelemetry: TelemetryPipeline = NoOpEventSink

    /** The window's state as the last span recorded it (lifecycle, rebasing, paging flags, sequences). */
    @Volatile var extractionSnapshot: Map<String, Any?> = emptyMap(); private set
    fun setExtractionSnapshot(vararg fields: Pair<String, Any?>) { extractionSnapshot = mapOf(*fields) }

    fun isRebasing(): Boolean = rebasing
    /** A direction whose window is being rebased by reconciliation. */
    @Volatile var rebasingOlder: Boolean = false
    @Volatile var rebasingNewer: Boolean = false
    val hasNewer: Boolean get() = hasNewerWindow

    /** The session's newest sequence as the service reported it. */
    val maxSequence: Int? get() = remoteSequence
    val loadedMinSequence: Int? get() = window?.messages?.mapNotNull { it.sequenceNumber }?.minOrNull()
    val loadedMaxSequence: Int? get() = window?.messages?.mapNotNull { it.sequenceNumber }?.maxOrNull()

    /** Where pages are fetched and merged, off the main thread. */
    val pagingDispatcher: CoroutineDispatcher = Dispatchers.IO

    /** The cached messages of [anchor] after [cursor], read while offline; null when none are cached. */
    suspend fun fetchCachedNewerPage(anchor: ConversationThread, cursor: Int): ConversationMessagePage? =
        repository.fetchCachedAfter(anchor.id, cursor)

    /** The service's page of [anchor]'s messages after [cursor] ([PAGE_LIMIT] of them, in sequence order). */
    suspend fun loadNewerPage(anchor: ConversationThread, cursor: Int): ConversationMessagePage =
        FetchPageAction(this, anchor, Ref.IntRef().apply { element = cursor }).run() as ConversationMessagePage

    fun getPrefetcher(): WindowRangeTracker = prefetcher
    fun getSessionId(): String = sid
    fun getLastCursor(): Int? = lastCursor
    fun isAtLiveTail(): Boolean = isAtLiveTail
    fun isCacheOnly(): Boolean = cacheOnly
    fun getWindowSnapshot(): ConversationThread? = window

    /** Message ids the window keeps whatever its trim (the ones a screen pins in view). */
    var pinned: Set<String> = emptySet()
    fun pinnedIds(): Set<String> = pinned

    /** How many messages the window holds at most. */
    fun limitProvider(): Int = budget

    /**
     * [incoming] merged after [current] (a message once, by id, in sequence order), then cut to the newest [limit]
     * with [pinned] ids kept: the merged and trimmed lists, the page's height (56 dp a new message, as
     * [RowLayout] measures one), whether the window's first message (the viewport's anchor) would be cut,
     * and whether the page added nothing (the view's end reached).
     */
    fun fetchWindowSlice(current: List<Message>, incoming: List<Message>, pinned: Set<String>, requestId: String?, limit: Int): WindowSliceOutcome {
        val known = current.mapTo(HashSet()) { it.id }
        val fresh = incoming.filter { it.id !in known }
        val merged = (current + fresh).sortedBy { it.sequenceNumber ?: Int.MAX_VALUE }
        val cut = (merged.size - limit).coerceAtLeast(0)
        val trimmed = merged.filterIndexed { index, message -> index >= cut || message.id in pinned }
        val anchor = current.firstOrNull()?.id
        return WindowSliceOutcome(merged, trimmed, fresh.size * RowLayout.ROW_HEIGHT_DP, anchor != null && trimmed.none { it.id == anchor }, fresh.isEmpty())
    }

    /** The window's oldest cursor after its head was trimmed away. */
    fun trimHistory(messages: List<Message>) {
        firstSequence = messages.mapNotNull { it.sequenceNumber }.minOrNull()
    }

    /** The live tail the stream has reached: the session's newest sequence known. */
    val tailCursorSource: TailCursorSource = TailCursorSource { remoteSequence }

    @Volatile var loadingNewer: Boolean = false; private set
    fun setLoadingNewer(value: Boolean) { loadingNewer = value }

    // Written from LoadOlderMessagesAction (its calls; guesses named in README).
    /** The telemetry an older load's span reports to (the newer load's). */
    val telemetry: TelemetryPipeline get() = technicalTelemetry

    /** Records the window's state for an older load's span, at [cursor]. */
    fun loadOlderAttributes(cursor: Int) = setExtractionSnapshot(
        "lifecycle" to "load_older", "cursor" to cursor, "rebasing" to rebasing, "older_has_more" to hasOlder(),
        "loaded_min_sequence" to loadedMinSequence, "loaded_max_sequence" to loadedMaxSequence,
    )

    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    /** The cached messages of [window] before [cursor], read while offline; null when none are cached. */
    suspend fun readCachedOlderPage(window: ConversationThread, cursor: Int): ConversationMessagePage? =
        repository.fetchCachedBefore(window.id, cursor, PAGE_LIMIT)

    /** The service's page of [window]'s messages before [boundary]; a failed request is a [RemoteRequestException]. */
    suspend fun fetchOlderPage(window: ConversationThread, boundary: Int): ConversationMessagePage =
        try {
            repository.fetchBefore(window.id, boundary, PAGE_LIMIT)
        } catch (e: IOException) {
            throw RemoteRequestException(boundary, e)
        }

    /** Offline: only the cache can serve pages (the newer load's cache-only flag). */
    fun setOffline(value: Boolean) = setCacheOnly(value)
    val isOffline: Boolean get() = cacheOnly

    @get:JvmName("remoteCursorValue")
    val remoteCursor: Int? get() = remoteSequence
    /** The window the first-screen sync attached, while one is attached. */
    val syncSnapshot: ConversationThread? get() = if (attached) window else null
    /** The cache says the history has no older messages. */
    @Volatile var cacheClaimsEnd: Boolean = false
    /** Whether a load of the window is in flight (its request id is set). */
    fun sessionIdNotNull(): Boolean = requestId != null
    val isInitialLoad: Boolean get() = initialLoad

    /** The older load's range states (the prefetcher). */
    val loadStateTracker: WindowRangeTracker? get() = prefetcher

    /** A page's header (its metadata update, as ConversationSyncerModel reads `header`), handed to the screen. */
    var pageHeaderHandler: (Any?) -> Unit = {}
    fun onPageHeader(header: Any?) = pageHeaderHandler(header)
    fun onPageStats(snapshots: Map<String, ConversationPlanSnapshot>, source: String) = progressReporter(snapshots, source)
    var pageMetadataHandler: (ConversationMetadataUpdate?) -> Unit = {}
    fun onPageMetadata(update: ConversationMetadataUpdate?) = pageMetadataHandler(update)

    /** Message ids the window does not show. */
    var hiddenIds: Set<String> = emptySet()
    fun hiddenMessageIds(): Set<String> = hiddenIds
    /**
     * The index of the window's anchor message while an older page loads: its oldest message shown (not hidden), the
     * row at the list's top once it is scrolled up to the window's start (the window's first message, as
     * [fetchWindowSlice] anchors the viewport); 0 for an empty window.
     */
    fun anchorIndex(): Int = window?.messages.orEmpty().indexOfFirst { it.id !in hiddenIds }.coerceAtLeast(0)
    fun mapMessages(messages: List<Message>): List<Message> = pageSplitter(messages)
    val newestCursor: Int? get() = newestSequence

    /**
     * An older page folded in before the window: the page's messages the window lacks (not hidden) and the window, in
     * sequence order, cut to the oldest [budget] (the newest dropped, as [app.model.ContextWindows.trimTail] cuts).
     * While the newer end's sync is pending ([syncPending], a remote page with a newest cursor known) only the page's
     * messages older than the window's oldest are taken; the sync brings the others. The message at [anchor] moves
     * by the messages folded in before it (the anchor's shift; 0 when it was cut), whose rows ([RowLayout.ROW_HEIGHT_DP]
     * each) are the height added above it, so the view keeps it where it was. [label] names the load in the log.
     */
    fun foldOlderPage(syncPending: Boolean, windowMessages: List<Message>, pageMessages: List<Message>, hidden: Set<String>, anchor: Int, label: String?): OlderPageFold {
        val known = windowMessages.mapTo(HashSet()) { it.id }
        val oldest = windowMessages.mapNotNull { it.sequenceNumber }.minOrNull()
        val fresh = pageMessages.filter { message ->
            message.id !in known && message.id !in hidden &&
                (!syncPending || oldest == null || (message.sequenceNumber ?: Int.MAX_VALUE) < oldest)
        }
        val freshIds = fresh.mapTo(HashSet()) { it.id }
        val merged = (fresh + windowMessages).sortedBy { it.sequenceNumber ?: Int.MAX_VALUE }
        val kept = merged.take(budget)
        val anchorId = windowMessages.getOrNull(anchor)?.id
        val anchorAt = if (anchorId == null) kept.size else kept.indexOfFirst { it.id == anchorId }
        val shift = if (anchorAt < 0) 0 else kept.subList(0, anchorAt).count { it.id in freshIds }
        val folded = kept.count { it.id in freshIds }
        AppLogger.log("Alnevio.Window", "loadOlder.fold sid=$sid source=$label syncPending=$syncPending page=${pageMessages.size} folded=$folded anchor=$anchor anchorShift=$shift")
        return OlderPageFold(merged, kept, shift, shift * RowLayout.ROW_HEIGHT_DP, merged.size > kept.size, kept.size >= budget, folded)
    }

    fun applyWindow(thread: ConversationThread) = windowUpdater(thread)
    fun setHasMoreOlder(value: Boolean) = setHasOlder(value)
    /** Where the window's history has a gap, until a page closes it. */
    @Volatile var gapCursor: Int? = null
    @Volatile var gapAnchor: Int? = null
    @Volatile var localCursor: Int? = null; private set
    fun setLocalCursor(value: Int?) { localCursor = value }
    fun canLoadOlder(): Boolean = hasOlder()
    /** Automatic backfill stopped (nothing was added though older pages exist); the screen offers a manual load. */
    val backfillStalled = MutableStateFlow(false)
    fun setBackfillStalled(value: Boolean) { backfillStalled.value = value }
    fun setTransientError(value: Boolean) = setLoadError(value)
    @Volatile var loadingOlder: Boolean = false; private set
    fun setLoadingOlder(value: Boolean) { loadingOlder = value }
    /** The window reached the live end (the newer load's live-tail flag). */
    val isReachedEnd: Boolean get() = isAtLiveTail
    fun clearReachedEnd() = setAtLiveTail(false)
    fun loadNewerDefault() = loadNewer(null)
    /** Loads the page before the window unless an older load runs or nothing older is left; [force] loads it regardless. */
    fun loadOlderDefault(force: Boolean) {
        if (force || !loadingOlder && canLoadOlder()) loadOlder()
    }

    // The loads whose bodies are LoadNewerCoroutine and LoadOlderMessagesAction (their
    // logs name them loadNewerMessages/loadOlderMessages). A screen's newer/older loaders run them.
    /** Fills the window with newer pages from the newest cursor until [targetDp] of new rows are added (or none are left). */
    suspend fun loadNewerMessages(targetDp: Int) {
        val anchor = window ?: return
        setLoadingNewer(true)
        loadNewerWindow(sid, anchor, Ref.IntRef().apply { element = lastCursor ?: 0 }, requestId, targetDp)
    }

    /** Fills the window with older pages from its oldest cursor until [targetDp] of rows are added, in [scope]. */
    suspend fun loadOlderMessages(scope: CoroutineScope, targetDp: Int, source: String) {
        setLoadingOlder(true)
        val oldest = firstSequence ?: 0
        val boundary = Ref.IntRef().apply { element = oldest }
        val remote = Ref.ObjectRef<Int?>().apply { element = remoteSequence }
        LoadOlderMessagesAction(this, sid, Ref.IntRef().apply { element = oldest }, initialLoad, boundary, source, targetDp, remote)
            .invoke(scope)
        // The next older round pages on from where this one's remote pages ended.
        if (boundary.element != oldest) firstSequence = boundary.element
    }

    // Written from ChangeSetBuilder.
    /** How many messages a window keeps when an older page is merged in (guess). */
    var budget: Int = DEFAULT_BUDGET

    companion object {
        const val DEFAULT_BUDGET = 200
        /** The size of a newer page (guess, as the event history loader pages). */
        const val PAGE_LIMIT = 50

        /** The rendered height of [messages] in [controller]'s window (ChangeSetBuilder's page height). */
        @JvmStatic
        fun countMatching(controller: PagingWindowController, messages: List<Message2>, ids: Set<String>): Int =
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

// LoadNewerCoroutine's window types.
/** A newer page merged into the window ([PagingWindowController.fetchWindowSlice]). */
class WindowSliceOutcome(
    val merged: List<Message>,
    val trimmed: List<Message>,
    val pageHeightDp: Int,
    val anchorWouldBeTrimmed: Boolean,
    val viewReached: Boolean,
)

/** The newest sequence the live stream has reached, as [state] reads it. */
class TailCursorSource(private val newest: () -> Int?) {
    val state: TailCursorState get() = TailCursorState(newest())
}

data class TailCursorState(val liveTailSequence: Int?)

/** The direction a range is loaded in (the prefetcher's name for [CursorDirection]). */
typealias RangeDirection = CursorDirection

/** One line of the window's log through [logger] (the frames' merged logging helper). */
internal fun logWindow(logger: Logger2, tag: String, message: String) = logger.info(tag, message, null)

// LoadOlderMessagesAction's window types.
/** An older page folded into the window ([PagingWindowController.foldOlderPage]). */
class OlderPageFold(
    val mergedMessages: List<Message>,
    val windowMessages: List<Message>,
    val anchorShift: Int,
    val addedDp: Int,
    val droppedNewer: Boolean,
    val windowFull: Boolean,
    val foldedDelta: Int,
)

/** The direction a load runs in and a load's range, under the load-state tracker's names. */
typealias LoadDirection = CursorDirection
typealias LoadRequest = CursorRange

/** A page's parts under the names the older load reads them by (beside `header`, `metadata`, `nextCursor` of ConversationSyncerModel). */
val ConversationMessagePage.stats: Map<String, ConversationPlanSnapshot> get() = planSnapshots
val ConversationMessagePage.rawMessages: List<ToolResultUpdate> get() = toolResultUpdates

/** A windowed [companion][PagingWindowController.Companion] read: the controller's window. */
fun PagingWindowController.Companion.windowSnapshot(controller: PagingWindowController): ConversationThread? = controller.window
