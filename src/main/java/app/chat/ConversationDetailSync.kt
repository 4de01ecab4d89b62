package app.chat

import android.os.SystemClock
import app.account.AccountApi
import app.feedback.FetchPolicy
import app.health.ConnectionHealth
import app.model.ConversationWindowBudget
import app.model.ConversationThread
import app.session3.CachePersistSnapshot
import app.session3.CacheSnapshotWriter
import app.session3.ConversationSyncer
import app.util.ConversationRepository2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The conversation screen's incremental sync: a ConversationSyncer over the view model's thread that fetches the
 * session's events after its REST cursor and merges them into the shown window. The screen keeps no live stream,
 * hidden messages, generations or scroll position, so those read as off: at the tail, new messages appended.
 */
internal class ConversationDetailSync(viewModel: ConversationViewModel, api: AccountApi, onFailed: (String) -> Unit) {
    /** The REST cursor: the sequence after which the next fetch starts (null: from the start). */
    var restCursor: Int? = null
    private var foldBoundary: Int? = null
    private var state: DetailState = DetailState.Loaded

    val syncer = ConversationSyncer(
        scope = viewModel.getCoroutineScope(),
        repository = ConversationRepository2(api),
        getString = viewModel.ioScope,
        cacheDispatcher = Dispatchers.IO,
        windowBudget = ConversationWindowBudget.DEFAULT,
        sseLogWriter = FetchPolicy.NO_OP,
        elapsedRealtimeMillis = SystemClock::elapsedRealtime,
        threadSource = viewModel::currentThread,
        setThread = viewModel::updateRemoteSession,
        prepareThread = { it },
        threadGeneration = { 0L },
        applyThreadGeneration = { thread, _ -> thread },
        isSessionActive = { true },
        extraState = { null },
        restoreGeneration = { 0L },
        onMessagesFetched = {},
        prefetchedDetail = { null },
        loadStartedAtMs = { 0L },
        detailState = { state },
        setDetailState = { state = it; if (it is DetailState.Failed) onFailed(it.message) },
        isReconSuppressed = { false },
        setCacheRestored = {},
        sseCursor = { null },
        cursorSink = {},
        onRestCursor = {},
        restCursor = { restCursor },
        setRestCursor = { restCursor = it },
        foldBoundary = { foldBoundary },
        setFoldBoundary = { foldBoundary = it },
        foldState = { null },
        detailIdSink = {},
        hiddenIdsSource = { emptySet() },
        setAttachments = {},
        setHeader = {},
        applyStatus = { _, _ -> },
        liveStatus = { null },
        pendingEchoKey = { null },
        messageOverrides = { emptyMap() },
        hasActivePrompt = { false },
        legacyState = { null },
        setWindowTrimmed = {},
        setReachedStart = {},
        setOlderCursor = {},
        setTrimmedWindow = {},
        atLiveTailSource = { true },
        setInitialLoaded = {},
        isScrolledToBottom = { true },
        pendingNewCount = { 0 },
        addPendingNew = {},
        appendIncoming = { true },
        filterMessages = { it },
        applyTombstones = { messages, _ -> messages },
        onCacheApplied = {},
        persistThread = { thread -> persist(thread) },
        onBecameIdle = {},
        onTurnFinished = {},
        afterApply = {},
        afterPersist = {},
        // A metadata event's model and permission mode become the shown thread's.
        setMetadata = { update -> viewModel.currentThread()?.let { viewModel.updateRemoteSession(it.copy(model = update.currentModelId ?: it.model, permissionMode = update.currentPermissionMode ?: it.permissionMode)) } },
        titleGeneration = { 0L },
        applyTitleGeneration = { thread, _ -> thread },
        planGeneration = { 0L },
        applyPlanGeneration = { thread, _ -> thread },
        traceWindow = { _, _ -> },
        isLiveStreamActive = { false },
        restartLiveStream = {},
        sessionNotFoundHandler = SessionNotFoundHandler { _, _, _ -> },
        connectionHealth = ConnectionHealth(),
    )

    /** Keeps the synced thread in the conversation cache, at the REST cursor. */
    private fun persist(thread: ConversationThread) {
        val snapshot = CachePersistSnapshot(thread, restCursor, null, emptySet(), false)
        syncer.scope.launch(Dispatchers.IO) { CacheSnapshotWriter(syncer, snapshot).write() }
    }
}
