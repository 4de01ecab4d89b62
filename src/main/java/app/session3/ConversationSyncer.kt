/*
 * Keeps a conversation thread's message window in step with the server and the local cache,
 * reading and writing all shown state through the constructor's callbacks rather than holding it
 * itself. restoreFromCache fills the window from a prefetched or directly loaded cache entry.
 * refreshIncremental, under mutex, fetches the events after the REST or SSE cursor together with
 * the server's thread, merges them through mergeMessages, trims and tombstones the result, and
 * writes it back only if nothing it read changed in the meantime. finishPage then moves the REST
 * cursor, queues terminal-event seqs as pending fold closures and may chain a follow-up refresh;
 * advanceFoldBoundary raises the fold boundary once the cursor reaches a pending closure.
 * scheduleRecon chains paced reconciliation refreshes while work is outstanding, and clearStale
 * drops that work.
 */
package app.session3

import app.cache.loadCachedDetail
import app.chat.DetailState
import app.chat.SessionNotFoundHandler
import app.chat.applyVisibility
import app.chat.dropOrphanPreviews
import app.chat.errorCategory
import app.chat.hasPendingInteraction
import app.chat.isBusyStatus
import app.chat.isLocalEcho
import app.chat.reconcileUserEcho
import app.chat.toErrorMessage
import app.fold.computeFoldBoundary
import app.fold.isRunning
import app.health.ConnectionHealth
import app.model.ContentBlock
import app.model.ConversationMessagePage
import app.model.ConversationMetadataUpdate
import app.model.ConversationThread
import app.model.ConversationTimelineOrdering
import app.model.ConversationWindowBudget
import app.model.Message
import app.model.ToolUseBlock
import app.model.hasVisibleMessages
import app.chat.isUserMessage
import app.model.mergeWindows
import app.model.trimToBudget
import app.network.ApiException
import app.net.NetworkException
import app.session2.SessionNotFound
import app.timeline.mergeMessageSnapshot
import app.timeline.normalizeTimeline
import app.tools.closeDanglingToolUses
import app.tools.countDanglingTransitions
import app.diagnostics.AppLogger
import app.util.ConversationRepository2
import app.feedback.FetchPolicy
import app.diagnostics.LogLevel
import app.util.StreamClosedException
import app.window.countCoveredScreens
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Thread, cursors, fold boundary, detail state and scroll state all live behind these getter and
 * setter lambdas, so every read here sees the caller's current value. That is why the refresh loop
 * can detect changes made while it was suspended.
 */
class ConversationSyncer(
    val scope: CoroutineScope,
    val repository: ConversationRepository2,
    val getString: (Int) -> String,
    val cacheDispatcher: CoroutineDispatcher,
    val windowBudget: ConversationWindowBudget,
    val sseLogWriter: FetchPolicy,
    val elapsedRealtimeMillis: () -> Long,
    val threadSource: () -> ConversationThread?,
    val setThread: (ConversationThread) -> Unit,
    val prepareThread: (ConversationThread) -> ConversationThread,
    val threadGeneration: () -> Long,
    val applyThreadGeneration: (ConversationThread, Long) -> ConversationThread,
    val isSessionActive: () -> Boolean,
    val extraState: () -> Any?,
    val restoreGeneration: () -> Long,
    val onMessagesFetched: (List<Message>) -> Unit,
    val prefetchedDetail: () -> Deferred<Result<ConversationDetailCachedEntry>>?,
    val loadStartedAtMs: () -> Long,
    val detailState: () -> DetailState,
    val setDetailState: (DetailState) -> Unit,
    val isReconSuppressed: () -> Boolean,
    val setCacheRestored: (Boolean) -> Unit,
    val sseCursor: () -> Int?,
    val cursorSink: (Int?) -> Unit,
    val onRestCursor: (Int?) -> Unit,
    val restCursor: () -> Int?,
    val setRestCursor: (Int?) -> Unit,
    val foldBoundary: () -> Int?,
    val setFoldBoundary: (Int) -> Unit,
    val foldState: () -> Any?,
    val detailIdSink: (String) -> Unit,
    val hiddenIdsSource: () -> Set<String>,
    val setAttachments: (List<*>) -> Unit,
    val setHeader: (Any?) -> Unit,
    val applyStatus: (Any?, String) -> Unit,
    val liveStatus: () -> String?,
    val pendingEchoKey: () -> String?,
    val messageOverrides: () -> Map<String, Any?>,
    val hasActivePrompt: (List<Message>) -> Boolean,
    legacyState: () -> Any?,
    val setWindowTrimmed: (Boolean) -> Unit,
    val setReachedStart: (Boolean) -> Unit,
    val setOlderCursor: (Int?) -> Unit,
    val setTrimmedWindow: (List<Message>) -> Unit,
    val atLiveTailSource: () -> Boolean,
    val setInitialLoaded: (Boolean) -> Unit,
    val isScrolledToBottom: () -> Boolean,
    val pendingNewCount: () -> Int,
    val addPendingNew: (Int) -> Unit,
    val appendIncoming: () -> Boolean,
    val filterMessages: (List<Message>) -> List<Message>,
    val applyTombstones: suspend (List<Message>, List<*>) -> List<Message>,
    val onCacheApplied: () -> Unit,
    val persistThread: (ConversationThread) -> Unit,
    val onBecameIdle: () -> Unit,
    val onTurnFinished: (Int?) -> Unit,
    val afterApply: suspend () -> Unit,
    val afterPersist: suspend () -> Unit,
    val setMetadata: (ConversationMetadataUpdate) -> Unit,
    val titleGeneration: () -> Long,
    val applyTitleGeneration: (ConversationThread, Long) -> ConversationThread,
    val planGeneration: () -> Long,
    val applyPlanGeneration: (ConversationThread, Long) -> ConversationThread,
    val traceWindow: (String, ConversationThread?) -> Unit,
    val isLiveStreamActive: () -> Boolean,
    val restartLiveStream: () -> Unit,
    val sessionNotFoundHandler: SessionNotFoundHandler,
    val connectionHealth: ConnectionHealth,
) {
    // Generation that reconciliation is asked to reach; scheduleRecon treats pendingGen >
    // completedGen as outstanding work.
    var pendingGen = 0L

    // Highest generation a finished reconciliation refresh has covered; clearStale sets it equal
    // to pendingGen to mark everything as done.
    var completedGen = 0L

    // The running reconciliation refresh, if any; while it is active, scheduleRecon starts no
    // second one and clearStale without force does nothing.
    var reconJob: Job? = null

    // Elapsed-realtime time of the last scheduled reconciliation, used to pace chained calls to at
    // most one per 2000 ms.
    var lastReconAtMs = 0L

    // Highest turn-closure seq waiting for the REST cursor to reach it; null means no closure is
    // pending.
    var pendingClosureSeq: Int? = null

    // A single job slot shared by the stale-state clear and finishPage's follow-up refresh, so
    // scheduling a clear cancels a pending follow-up refresh and vice versa.
    var restoreJob: Job? = null

    // The state ClearStaleStateJob reads and the clear it runs.
    /** What observers pin: ids whose state must survive a stale clear (a guess from ClearStaleStateJob's names). */
    class SyncStateFlow {
        val pinnedState = kotlinx.coroutines.flow.MutableStateFlow<Set<String>>(emptySet())
    }

    val stateFlow = SyncStateFlow()

    /** Drops reconciliation work left outstanding; unless [force], only while no reconciliation runs. */
    fun clearStale(force: Boolean) {
        // A forced clear runs even while a reconciliation refresh is in flight.
        if (!force && reconJob?.isActive == true) return
        pendingClosureSeq = null
        // Once completedGen equals pendingGen and pendingClosureSeq is null, scheduleRecon finds
        // nothing outstanding until a new generation or closure is queued.
        completedGen = pendingGen
    }

    /** Runs [ClearStaleStateJob] in the restore slot: after a second, the stale state is cleared unless something is pinned. */
    fun scheduleClearStale(force: Boolean) {
        // Cancelling first keeps at most one job in the slot.
        restoreJob?.cancel()
        restoreJob = scope.launch { ClearStaleStateJob(this@ConversationSyncer, force).run() }
    }

    // refreshIncremental holds this lock for the whole refresh, so two refreshes entered through
    // it never interleave; refreshIncrementalInner itself does not take the lock.
    val mutex = Mutex()

    fun hiddenIds(): Set<String> = hiddenIdsSource()

    fun isAtLiveTail(): Boolean = atLiveTailSource()

    // Seq of the last message in the thread that has a seq; messages without one are skipped, and
    // null is returned when none has a seq or there is no thread.
    fun newestInMemorySeq(): Int? = currentThread()?.messages?.lastOrNull { it.seq != null }?.seq

    // "?" only appears in log lines when no thread is present.
    fun sessionId(): String = currentThread()?.id ?: "?"

    fun currentThread(): ConversationThread? = threadSource()

    // Returns true only when a cache entry with full detail was applied. It returns false when the
    // session is inactive, has no session id, misses the cache, finds metadata only, or fails.
    // Cancellation is rethrown rather than turned into false.
    suspend fun restoreFromCache(generation: Long): Boolean {
        if (!isSessionActive()) return false
        val sid = currentThread()?.sessionIdOrNull ?: return false
        val startedAtMs = elapsedRealtimeMillis()
        try {
            val prefetched = prefetchedDetail()
            AppLogger.trace("cacheRestore.begin sid=$sid prefetched=${prefetched != null}")
            // A cancelled or absent prefetch is bypassed and the cache is queried directly.
            val entry: ConversationDetailCachedEntry? = if (prefetched == null || prefetched.isCancelled) {
                loadCachedDetail(repository, sid, windowBudget, false, false)
            } else {
                try {
                    // A prefetch that completed with a failed Result also falls back to a direct
                    // cache query.
                    prefetched.await().getOrElse { loadCachedDetail(repository, sid, windowBudget, false, false) }
                } catch (e: Exception) {
                    // The prefetch itself failed; query the cache directly instead.
                    loadCachedDetail(repository, sid, windowBudget, false, false)
                }
            }
            // The session may have ended while the cache query was suspended; nothing is applied
            // in that case.
            if (!isSessionActive()) return false
            val cacheQueryMs = elapsedRealtimeMillis() - startedAtMs
            val sinceLoadStartMs = elapsedRealtimeMillis() - loadStartedAtMs()
            val source = if (prefetched != null) "prefetch" else "direct"
            if (entry == null) {
                AppLogger.debug(
                    "Alnevio.Perf",
                    "detail_cache_miss: session_id=$sid source=$source cacheQueryMs=$cacheQueryMs sinceLoadStartMs=$sinceLoadStartMs",
                )
                return false
            }
            val snapshot = entry.snapshot
            val hasDetail = snapshot.hasDetail
            val newestSeq = snapshot.seqNum
            // A metadata-only entry does not count as a restore, so the caller still has to load
            // the detail some other way.
            if (!hasDetail) {
                AppLogger.debug(
                    "Alnevio.Perf",
                    "detail_cache_metadata_only: session_id=$sid source=$source cacheQueryMs=$cacheQueryMs sinceLoadStartMs=$sinceLoadStartMs",
                )
                return false
            }
            // Both the SSE cursor and the REST cursor start from the cached newest seq, so the
            // next incremental refresh fetches only what came after it.
            setCursor(newestSeq)
            setRestCursor(newestSeq)
            setDetailId(snapshot.detailId)
            setAttachments(snapshot.attachments)
            val page = entry.page
            setHeader(page.header)
            applyStatus(page.statusEvent, "cache_preview")
            val tombstones = page.tombstones
            val previewMessages = filterMessages(page.messages)
            val cacheHasMore = page.hasMore
            val olderCursor = page.nextCursor
            val pageCount = entry.pageCount
            if (pageCount > 0) {
                AppLogger.debug(
                    "Alnevio.Window",
                    "cachePreviewFill sid=$sid pages=$pageCount msgs=${previewMessages.size} covers=" +
                        countCoveredScreens(previewMessages, hiddenIds(), windowBudget.targetDp, foldBoundary()) +
                        " targetDp=${windowBudget.targetDp} cacheHasMore=$cacheHasMore",
                )
            }
            // Listeners receive the filtered preview before tombstones are applied.
            onMessagesFetched(previewMessages)
            val shown = currentThread()?.timeline ?: emptyList()
            val preview = applyTombstones(previewMessages, tombstones)
            val previewVisible = hasVisibleMessages(preview, hiddenIds())
            val shownVisible = hasVisibleMessages(shown, hiddenIds())
            // The cache preview is merged into the current window when it has visible messages, or
            // when the current window has none. For example, a preview with only hidden messages
            // over a shown window with visible ones keeps the shown window, with only tombstones
            // applied.
            val window = if (previewVisible || !shownVisible) {
                mergeWindows(shown, preview)
            } else {
                // The preview has nothing to show while the current window does; keep the current one.
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.Cache",
                    "cachePreviewKeepShown sid=$sid decision=keep_current currentMsgs=${shown.size} previewMsgs=${preview.size}",
                    null,
                )
                applyTombstones(shown, tombstones)
            }
            val boundary = foldBoundary() ?: 0
            // The fold boundary only ever grows: with a stored boundary of 30 and a computed one
            // of 25, it stays at 30. With no stored boundary, 0 stands in for it.
            setFoldBoundary(maxOf(boundary, computeFoldBoundary(window, isRunning(snapshot.thread), snapshot.seqNum)))
            AppLogger.trace(
                "fold_boundary_entry sid=$sid source=cache running=${isRunning(snapshot.thread)} windowMsgs=${window.size}" +
                    " newest=${snapshot.seqNum} boundary=${foldBoundary()}",
            )
            // The generation passed in goes to stampRevision, so local unread and pinned flags
            // survive when a newer restore started meanwhile.
            setThread(prepareThread(stampRevision(snapshot.thread.withMessages(window), generation)))
            // A cache restore always marks the window as trimmed, and the start counts as reached
            // only when the cached page reports no more older messages.
            setWindowTrimmed(true)
            setReachedStart(!cacheHasMore)
            setOlderCursor(olderCursor)
            markLoaded()
            setCacheRestored(true)
            setDetailState(DetailState.Loaded)
            notifyDone()
            val totalCacheMs = elapsedRealtimeMillis() - startedAtMs
            val sinceStartMs = elapsedRealtimeMillis() - loadStartedAtMs()
            AppLogger.info(
                "detail_cache_hit: session_id=$sid source=$source messages=${window.size} seqNum=${snapshot.seqNum}" +
                    " cacheQueryMs=$cacheQueryMs totalCacheMs=$totalCacheMs sinceLoadStartMs=$sinceStartMs",
            )
            return true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.error(e, "Failed to load from cache for session_id=$sid")
            return false
        }
    }

    /** The events of [sessionId] after [cursor], caught up page by page (EventHistoryLoader). */
    internal suspend fun loadFromCache(sessionId: String, cursor: Int?): ConversationMessagePage =
        EventHistoryLoader(this, cursor, sessionId).load()

    fun reportNoop() {
        traceWindow("refresh_incremental_noop", currentThread())
    }

    fun notifyDone() {
        onCacheApplied()
    }

    // Remembers the highest turn-closure seq until the REST cursor has caught up with it.
    fun queueFoldClosure(closureSeq: Int, reason: String) {
        val current = pendingClosureSeq
        pendingClosureSeq = maxOf(current ?: closureSeq, closureSeq)
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.Cache",
            "fold_closure_pending sid=${sessionId()} reason=$reason seq=$closureSeq old=$current" +
                " pending=$pendingClosureSeq restCursor=${restCursor()}",
            null,
        )
    }

    // Merges fetched messages into the current timeline. It keeps existing order, updates matched
    // ids, inserts new ids where their timeline position falls, reconciles user echoes, and drops
    // repeated tool uses.
    fun mergeMessages(
        current: List<Message>,
        incoming: List<Message>,
        pendingEchoKey: String?,
        hiddenIds: Set<String>,
        overrides: Map<String, Any?>,
    ): List<Message> {
        // An empty incoming list returns current as is, without normalization or tool-use dedup.
        if (incoming.isEmpty()) return current
        val incomingById = incoming.associateBy { it.id }
        val seenIds = LinkedHashSet<String>()
        // Existing messages keep their places; one with a matching incoming id is replaced by
        // mergeMessageSnapshot's result, which may keep more blocks than the update carried.
        val updated = current.map { existing ->
            val id = existing.id
            seenIds.add(id)
            val update = incomingById[id]
            if (update != null) {
                val blocks = update.blocks
                val restored = mergeMessageSnapshot(existing, update)
                val restoredBlocks = restored.blocks
                if (restoredBlocks.size > blocks.size) {
                    AppLogger.log(
                        LogLevel.INFO,
                        "Alnevio.Cache",
                        "rest_merge.stale_snapshot_restore sid=${sessionId()} id=$id incomingSeq=${update.seq}" +
                            " existingSeq=${existing.seq} blocks=${blocks.size}->${restoredBlocks.size}",
                        null,
                    )
                }
                restored
            } else {
                existing
            }
        }
        val base = updated.toMutableList()
        var window: List<Message> = base
        // seenIds already holds every current id, so this keeps only new ids, and a repeated id
        // within incoming is added once.
        val added = incoming.filter { seenIds.add(it.id) }
        if (added.isNotEmpty()) {
            // Current and new messages are ordered together only to find where each new one
            // belongs; the order of the existing messages is not taken from this sort.
            val ordered = ConversationTimelineOrdering.sortByPosition(
                window + added,
                ConversationTimelineOrdering::position,
            ) { it.seq }
            val baseIds = HashSet<String>()
            for (message in base) baseIds.add(message.id)
            // Each new message is grouped under the next existing message that follows it (null: at the end).
            val insertedBefore = LinkedHashMap<String?, MutableList<Message>>()
            var anchorId: String? = null
            // Walking backwards, each new message is filed under the nearest existing message
            // after it. For current [A, B] and ordered [A, X, B, Y, Z]: Z and Y go under null, X
            // under B, so the window becomes [A, X, B, Y, Z].
            for (message in ordered.asReversed()) {
                if (message.id in baseIds) {
                    anchorId = message.id
                    continue
                }
                insertedBefore.getOrPut(anchorId) { ArrayList() }.add(message)
            }
            window = buildList {
                for (message in base) {
                    // Each bucket was filled in reverse, so reversing it restores forward order
                    // before the anchor is added.
                    insertedBefore[message.id]?.let { addAll(it.reversed()) }
                    add(message)
                }
                insertedBefore[null]?.let { addAll(it.reversed()) }
            }
        }
        var result = normalizeTimeline(window)
        // Each incoming message that is not a local echo is reconciled against the timeline up to
        // the next user message after it, or the whole timeline if there is none.
        for (message in incoming) {
            if (isLocalEcho(message.requestId)) continue
            val index = result.indexOfFirst { it.id == message.id }
            val nextUserIndex = if (index >= 0) {
                ((index + 1) until result.size).firstOrNull { isUserMessage(result[it]) }
            } else {
                null
            }
            val end = nextUserIndex ?: result.size
            val history = result.subList(0, end)
            if (nextUserIndex != null) {
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.Cache",
                    "rest_merge.history_scope sid=${sessionId()} seq=${message.seq} beforeUserSeq=${result[nextUserIndex].seq}",
                    null,
                )
            }
            // The pending echo key is offered only when no user message follows this one. When a
            // replacement comes back, the part from the next user message onward is appended
            // unchanged.
            val outcome = reconcileUserEcho(
                history,
                message,
                message.requestId ?: "",
                if (nextUserIndex == null) pendingEchoKey else null,
                hiddenIds,
                overrides,
                emptySet(),
            )
            val event = outcome.event
            if (event != null) {
                AppLogger.log(outcome.level, "Alnevio.Cache", "rest_merge.$event sid=${sessionId()}", null)
            }
            val replaced = outcome.messages
            if (replaced != null) {
                result = if (nextUserIndex == null) replaced else replaced + result.subList(end, result.size)
            }
        }
        // With fewer than two messages, the timeline is returned without the tool-use dedup.
        if (result.size < 2) return result
        // A tool use may only appear once in the timeline; later duplicates are dropped.
        val seenToolUseIds = HashSet<String>()
        val deduped = ArrayList<Message>(result.size)
        for (message in result) {
            val blocks = message.blocks
            val kept = ArrayList<app.model.MessagePart>(blocks.size)
            var removed = false
            for (block in blocks) {
                // The first block carrying a given tool-use id wins; later blocks with the same
                // id, in the same message or a later one, are removed.
                if (block is ToolUseBlock && !seenToolUseIds.add(block.toolUse.id)) {
                    removed = true
                    continue
                }
                kept.add(block)
            }
            // A message whose every block was a duplicate tool use is dropped entirely; messages
            // that had no blocks at all are kept.
            if (blocks.isNotEmpty() && kept.isEmpty()) continue
            if (!removed) {
                deduped.add(message)
                continue
            }
            deduped.add(message.copy(content = kept))
        }
        return deduped
    }

    // Keeps the local state of the shown thread when the restore generation has moved on.
    fun stampRevision(thread: ConversationThread, generation: Long): ConversationThread {
        // Example: a restore started at generation 5 finishes after restoreGeneration() moved to
        // 6; if the shown thread has the same id, its unread and isPinned values are copied onto
        // the incoming thread.
        val current = currentThread()?.takeIf { it.id == thread.id }
        if (current != null && generation != restoreGeneration()) {
            return thread.copy(unread = current.unread, isPinned = current.isPinned)
        }
        return thread
    }

    // forceRefresh is passed on as nextReportedInputTokens and automationOriginTurn as
    // preserveInteractionHistory; gen is null here, so the cursor falls back to the current REST
    // cursor when the page has none.
    suspend fun refreshIncremental(forceRefresh: Boolean = true, automationOriginTurn: Boolean = false): Boolean =
        mutex.withLock { refreshIncrementalInner(null, forceRefresh, automationOriginTurn) }

    suspend fun refreshIncrementalInner(
        gen: Int?,
        nextReportedInputTokens: Boolean,
        preserveInteractionHistory: Boolean,
    ): Boolean {
        val startThread = currentThread() ?: return false
        // While the live stream is active, the REST refresh is skipped unless
        // preserveInteractionHistory is set.
        if (!isSessionActive() || isLiveStreamActive() && !preserveInteractionHistory) return false
        // Generations are captured before fetching, so later comparisons show whether the title,
        // plan, thread or restore state changed while the fetch was suspended.
        val threadGen = threadGeneration()
        val titleGen = titleGeneration()
        val restoreGen = restoreGeneration()
        val planGen = planGeneration()
        try {
            val restCursorBefore = restCursor()
            // Without a REST cursor, fetching starts from the SSE cursor.
            val fetchCursor = restCursorBefore ?: sseCursor()
            // Both loads run inside one coroutineScope, so a failure in either one ends the whole
            // refresh through the catch below.
            val (fetchedThread, page) = coroutineScope {
                // The events after the cursor are caught up on the cache dispatcher (LoadFirstEventsJob, whose
                // thread slot stays empty); the thread as the server now has it is read beside them.
                val (_, events) = LoadFirstEventsJob(this@ConversationSyncer, startThread, fetchCursor).run(this)
                Pair(repository.fetchThread(startThread), events)
            }
            if (!isSessionActive()) return false
            connectionHealth.markRecovered(SyncChannel.LIVE)
            setHeader(page.header)
            applyStatus(page.statusEvent, "rest_incremental")
            onMessagesFetched(page.messages)
            setAttachments(page.attachments)
            // The next REST cursor is the page's cursor, else gen, else the cursor already stored.
            val cursorAfter = page.nextCursor ?: gen ?: restCursor()
            // A page with no messages, attachments or tombstones still moves the cursor and may
            // advance the fold boundary, but it leaves the thread untouched and reports success.
            if (page.messages.isEmpty() && page.attachments.isEmpty() && page.tombstones.isEmpty()) {
                finishPage(cursorAfter, page, preserveInteractionHistory)
                advanceFoldBoundary("refresh_incremental_noop")
                reportNoop()
                return true
            }
            var attempt = 0
            // The merge is recomputed until it was built on state that did not change during the
            // suspending tombstone step; the page itself is not fetched again.
            while (true) {
                coroutineContext.ensureActive()
                val base = currentThread() ?: return false
                val append = appendIncoming()
                val atBottom = isScrolledToBottom()
                val boundary = foldBoundary()
                val knownKeys = HashSet<String>()
                for (message in base.timeline) knownKeys.add(message.dedupKey)
                // Example: timeline keys {a, b} and page [b, c]. Without appending, only b is
                // merged and 1 is added to the pending-new count. When appending at the bottom,
                // both are merged and the count stays 0, because the new message is on screen.
                var newCount = page.messages.count { it.dedupKey !in knownKeys }
                if (append && atBottom) newCount = 0
                val incoming = if (!append) page.messages.filter { it.dedupKey in knownKeys } else page.messages
                val echoKey = pendingEchoKey()
                val hidden = hiddenIds()
                val overrides = messageOverrides()
                val merged = applyVisibility(
                    mergeMessages(base.timeline, filterMessages(incoming), echoKey, hidden, overrides),
                    hidden,
                    overrides,
                )
                val trimmed = trimToBudget(merged, windowBudget, hidden, boundary)
                val window = applyTombstones(trimmed, page.tombstones)
                coroutineContext.ensureActive()
                val latest = currentThread() ?: return false
                // Anything that changed while merging means the merge must be redone on the new state.
                val unchanged = latest.timeline === base.timeline &&
                    pendingEchoKey() == echoKey &&
                    hiddenIds() == hidden &&
                    messageOverrides() == overrides &&
                    foldBoundary() == boundary &&
                    appendIncoming() == append &&
                    isScrolledToBottom() == atBottom
                if (!unchanged) {
                    attempt++
                    AppLogger.log(
                        LogLevel.INFO,
                        "Alnevio.Cache",
                        "message_merge_rebase sid=${sessionId()} source=rest attempt=$attempt",
                        null,
                    )
                    continue
                }
                if (newCount > 0) {
                    addPendingNew(newCount)
                    AppLogger.log(
                        LogLevel.INFO,
                        "Alnevio.Cache",
                        "rest_pending_new sid=${sessionId()} appended=$append new=$newCount pendingNewCount=${pendingNewCount()}",
                        null,
                    )
                }
                // The warning fires only when trimming cut the window down to exactly hardCap and
                // hardCap is above softCap.
                if (merged.size > trimmed.size) {
                    val hardCap = windowBudget.hardCap
                    if (trimmed.size == hardCap && hardCap > windowBudget.softCap) {
                        AppLogger.log(
                            LogLevel.WARN,
                            "Alnevio.Cache",
                            "window.trim.hardCap sid=${sessionId()} site=refresh_incremental ${merged.size}->${trimmed.size}" +
                                " \u4e00\u5c4f\u4fdd\u62a4\u88ab\u5b89\u5168\u9600\u622a\u65ad(\u5168\u7a97\u884c\u5355\u5143\u4e0d\u8db3\u4e00\u5c4f)",
                            null,
                        )
                    }
                }
                // The trimmed window is recorded only when trimming removed messages.
                if (trimmed.size < merged.size) {
                    setWindowTrimmed(true)
                    setTrimmedWindow(trimmed)
                }
                // The server's thread supplies the fields when it was fetched; otherwise the
                // latest local thread is kept, and either way it carries the merged window.
                var updated = (fetchedThread ?: latest).withMessages(window)
                // Dangling tool uses are closed only when nextReportedInputTokens is true;
                // dropDanglingToolUses checks the idle conditions itself.
                if (nextReportedInputTokens) {
                    updated = dropDanglingToolUses(updated)
                }
                val swept = dropOrphanPreviews(updated.timeline)
                if (swept.size != updated.timeline.size) {
                    val keptKeys = HashSet<String>()
                    for (message in swept) keptKeys.add(message.dedupKey)
                    val victims = updated.timeline.filter { it.dedupKey !in keptKeys }
                    AppLogger.debug(
                        "Alnevio.Window",
                        "orphan_preview_sweep sid=${sessionId()} removed=${victims.size} n=${updated.timeline.size}->${swept.size}" +
                            " restAfter=$fetchCursor victims=${victims.joinToString(",") { it.id }}",
                    )
                    updated = updated.withMessages(swept)
                }
                // Generations are applied innermost first (thread, then title, then plan), and
                // stampRevision uses the restore generation captured before the fetch.
                setThread(
                    stampRevision(
                        applyPlanGeneration(
                            applyTitleGeneration(applyThreadGeneration(updated, threadGen), titleGen),
                            planGen,
                        ),
                        restoreGen,
                    ),
                )
                finishPage(cursorAfter, page, preserveInteractionHistory)
                val metadata = page.metadata
                if (metadata != null) {
                    // Fields whose generation moved on while fetching are left out.
                    setMetadata(
                        metadata.copy(
                            title = if (titleGen == titleGeneration()) metadata.title else null,
                            planId = if (planGen == planGeneration()) metadata.planId else null,
                            planSteps = if (planGen == planGeneration()) metadata.planSteps else null,
                        ),
                    )
                }
                advanceFoldBoundary("refresh_incremental_applied")
                AppLogger.debug(
                    "Alnevio.Window",
                    "refreshIncremental.applied sid=${sessionId()} restAfter=$fetchCursor fetched=${page.messages.size}" +
                        " incoming=${incoming.size} winSize=${trimmed.size} memNewest=${newestInMemorySeq()}" +
                        " live=${sseCursor()} atLiveTail=${isAtLiveTail()} pendingNew=${pendingNewCount()}",
                )
                traceWindow("refresh_incremental_applied_newMessages_${page.messages.size}", fetchedThread ?: updated)
                // The persisted thread is updated, not the stamped one passed to setThread.
                persistThread(updated)
                runAfterApply()
                runAfterPersist()
                val status = liveStatus()
                // The turn counts as finished only when nextReportedInputTokens is set, the live
                // status is not busy, and either the live status or the thread's turn status is
                // "idle". Only a fetched thread that is itself idle triggers onTurnFinished;
                // otherwise onBecameIdle runs.
                if (nextReportedInputTokens && !isBusyStatus(status) &&
                    (status != null && status.equals("idle", ignoreCase = true) ||
                        updated.turnStatus.equals("idle", ignoreCase = true))
                ) {
                    if ((fetchedThread?.turnStatus).equals("idle", ignoreCase = true)) {
                        // The closure seq is page.turnEndSeq, else nextCursor, else the REST
                        // cursor from before the fetch. nextCursor is skipped when the fetch
                        // started from the SSE cursor and did not pass it: with the SSE cursor at
                        // 50 and nextCursor 50, restCursorBefore is used instead.
                        val closure = page.turnEndSeq
                            ?: page.nextCursor?.takeUnless {
                                restCursorBefore == null && fetchCursor != null && it <= fetchCursor
                            }
                            ?: restCursorBefore
                        onTurnFinished(closure)
                    } else {
                        onBecameIdle()
                    }
                }
                // A successful refresh clears an earlier failure state.
                if (detailState() is DetailState.Failed) {
                    setDetailState(DetailState.Loaded)
                }
                return true
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // API errors are reported against the live channel and leave the detail state as it
            // is.
            if (e is ApiException) {
                connectionHealth.report(ChannelFailure(SyncChannel.LIVE), e)
                return false
            }
            // Network or closed-stream errors restart the live stream only when it is running or
            // the live channel is already degraded.
            if (isLiveStreamActive() || connectionHealth.degradedChannels.value.contains(SyncChannel.LIVE)) {
                if (e is NetworkException || e is StreamClosedException) {
                    restartLiveStream()
                }
            }
            val sid = startThread.sessionIdOrNull
            val notFound = e as? SessionNotFound
            // Errors other than SessionNotFound, and SessionNotFound without a session id, are
            // only logged while the detail is Loaded; in any other state they switch it to Failed.
            if (notFound == null || sid == null) {
                if (detailState() is DetailState.Loaded) {
                    AppLogger.error(
                        e,
                        "refreshIncremental failed silently (state=Loaded) error=${e::class.simpleName}: ${e.message}",
                    )
                    return false
                }
                val stateBefore = detailState()::class.simpleName
                AppLogger.error(
                    e,
                    "refreshIncremental failed -> DetailState.Failed stateBefore=$stateBefore error=${e::class.simpleName}" +
                        ": ${e.message} category=${errorCategory(e)}",
                )
                setDetailState(DetailState.Failed(toErrorMessage(e, getString)))
                return false
            }
            sessionNotFoundHandler.handle(sid, "refreshIncremental", notFound)
            setDetailState(DetailState.NotFound)
            return false
        }
    }

    // Stores the new REST cursor and queues the page's highest terminal-event seq as a pending
    // fold closure. If the page asks for a follow-up, it launches another refresh unless the
    // shared job slot already runs one.
    fun finishPage(cursor: Int?, page: ConversationMessagePage, preserveInteractionHistory: Boolean) {
        setRestCursor(cursor)
        onRestCursor(cursor)
        val terminalSeq = page.events.asSequence()
            .filter { it.isTerminal }
            .map { it.seq }
            .maxOrNull()
        if (terminalSeq != null) {
            queueFoldClosure(terminalSeq, "rest_terminal_event")
        }
        if (page.needsFollowUp) {
            val job = restoreJob
            if (job == null || !job.isActive) {
                restoreJob = scope.launch {
                    // The follow-up takes forceRefresh's default of true and passes
                    // preserveInteractionHistory on as automationOriginTurn.
                    refreshIncremental(automationOriginTurn = preserveInteractionHistory)
                }
            }
        }
    }

    // Chains a reconciliation refresh while generations are outstanding; chained calls are paced.
    fun scheduleRecon(reason: String, force: Boolean) {
        // Nothing is scheduled while any channel is degraded, reconciliation is suppressed, the
        // detail is not Loaded, or no generation or closure is outstanding.
        if (connectionHealth.degradedChannels.value.isEmpty() &&
            (pendingGen > completedGen || pendingClosureSeq != null) &&
            detailState() is DetailState.Loaded &&
            !isReconSuppressed()
        ) {
            val job = reconJob
            if (job == null || !job.isActive) {
                if (force) {
                    // Only chained calls are paced. Example: a chained call 800 ms after the last
                    // schedule is logged and dropped, which ends the chain until another caller
                    // schedules again.
                    val sinceLastMs = elapsedRealtimeMillis() - lastReconAtMs
                    if (sinceLastMs < 2000L) {
                        AppLogger.log(
                            LogLevel.INFO,
                            "Alnevio.Cache",
                            "recon_chain_paced sid=${sessionId()} reason=$reason sinceLastMs=$sinceLastMs" +
                                " pendingGen=$pendingGen completedGen=$completedGen",
                            null,
                        )
                        return
                    }
                }
                // The target is captured before the refresh, so generations queued during it
                // remain outstanding for the next call in the chain.
                val targetGen = pendingGen
                lastReconAtMs = elapsedRealtimeMillis()
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.Cache",
                    "recon_schedule sid=${sessionId()} reason=$reason targetGen=$targetGen pacedChain=$force" +
                        " restCursor=${restCursor()} sseCursor=${sseCursor()}",
                    null,
                )
                // Because the job starts lazily and is started only after assignment, reconJob
                // holds it before its body runs, and the body's reset to null is not overwritten.
                // completedGen is raised even when the refresh returns false.
                reconJob = scope.launch(start = CoroutineStart.LAZY) {
                    refreshIncremental()
                    completedGen = maxOf(completedGen, targetGen)
                    reconJob = null
                    scheduleRecon(reason, true)
                }.also { it.start() }
            }
        }
    }

    fun markLoaded() {
        setInitialLoaded(true)
    }

    fun setDetailId(id: String) {
        detailIdSink(id)
    }

    fun setCursor(seq: Int?) {
        cursorSink(seq)
    }

    // Moves the fold boundary to the pending closure once the REST cursor has reached it. Example:
    // with closure 40, a cursor of 38 waits; a cursor of 41 sets the boundary to max(35, 40) = 40,
    // clears the pending closure and persists the thread.
    fun advanceFoldBoundary(reason: String) {
        val closure = pendingClosureSeq ?: return
        val cursor = restCursor() ?: return
        if (cursor < closure) {
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Cache",
                "fold_boundary_wait sid=${sessionId()} reason=$reason closure=$closure restCursor=$cursor",
                null,
            )
            return
        }
        val old = foldBoundary()
        // A boundary already past the closure is kept, so the boundary never moves backwards.
        val next = maxOf(old ?: closure, closure)
        setFoldBoundary(next)
        pendingClosureSeq = null
        currentThread()?.let { persistThread(it) }
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.Cache",
            "fold_boundary_advance sid=${sessionId()} reason=$reason closure=$closure restCursor=$cursor old=$old new=$next",
            null,
        )
    }

    suspend fun runAfterApply() {
        afterApply()
    }

    suspend fun runAfterPersist() {
        afterPersist()
    }

    // Once the turn is idle, tool uses still open in the thread are closed out.
    fun dropDanglingToolUses(thread: ConversationThread): ConversationThread {
        val messages = thread.messages
        // Tool uses are closed only when the thread's turn is idle, the live status is not busy,
        // and the messages have no active prompt and no pending interaction.
        if (thread.turnStatus.equals("idle", ignoreCase = true) &&
            !isBusyStatus(liveStatus()) &&
            !hasActivePrompt(messages) &&
            !hasPendingInteraction(messages)
        ) {
            val closed = closeDanglingToolUses(messages, true, true, false)
            // Only when a different list comes back is the thread replaced and the transition
            // counts logged; otherwise the same thread is returned.
            if (closed !== messages) {
                val counts = countDanglingTransitions(messages, closed)
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.State",
                    "transition sid=${sessionId()} field=danglingToolUses old=non_terminal completed_count=${counts.completed}" +
                        " failed_count=${counts.failed} reason=refresh_incremental knownClosed=true" +
                        " completeCurrentKnownClosed=true completeCurrentEndTurn=false",
                    null,
                )
                return thread.withMessages(closed)
            }
        }
        return thread
    }
}
