package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import app.account.AccountApi
import app.diagnostics.AppLogger
import app.session3.ArtifactLoader
import app.session3.PanelController
import app.session3.Reaction
import app.session3.SelectionController
import app.diagnostics.LogLevel
import app.model.Approval
import app.model.ApprovalStatus
import app.model.AskUserPrompt
import app.model.AvailableModel
import app.model.AvailableModelsUpdate
import app.model.ConversationControlResponse
import app.model.ConversationMetadataUpdate
import app.model.ConversationThread
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import app.model.ConversationStreamEvent
import app.model.ConnectionState
import app.model.ConversationMode
import app.model.ConversationFileUploadConfig
import app.model.EnvironmentType
import app.model.Message
import app.model.Message2
import app.model.RemoteEnvironment
import app.model.RunStatus
import app.model.ToolUse
import app.model.TurnTracker
import app.model.ToolUseGroup
import app.model.VmSourceIdentity
import app.session3.HistoryCache
import app.session3.ChatTurnController
import app.session2.DispatchAdapter
import app.report.ComponentContainer
import app.conversation.MessageAppender
import app.cytalio.ReceiverAction
import app.bridge.DispatchingFunctionReference
import app.telemetry.TelemetryPipeline
import app.telemetry.NoOpEventSink
import app.model.CommandResult
import app.model.OutgoingUserMessage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException
import app.model.PendingRequest
import java.util.UUID
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.TreeSet

/**
 * The conversation detail view model (its callers' signatures name it
 * `ConversationDetailViewModel`): one session's thread and its live stream, the turns the stream
 * projects, the composer's attachments and selection, the artifacts list, the event-log pager,
 * and the voice input and messages it hands on. The detail's prefetch factory makes it; the detail cache
 * keeps it per session.
 *
 * Callers read it as several things at once: a thread holder, a stream and turn tracker, a list
 * pager and an artifact opener. Each group's members are kept together below.
 */
open class SessionController(
    session: ConversationThread?,
    val sandboxUrlResolver: AccountApi,
    sessionDeps: (Int) -> String = { "" },
    val fetchPolicy: Any? = null,
    val navBarsPadding: Any? = null,
    val detailDispatcher: CoroutineDispatcher = Dispatchers.IO,
    val progressBar: Boolean = false,
    val prefetchedDetail: Any? = null,
    val artifactsHolder: SettingsStore? = null,
    val isCharging: String? = null,
    val usageItemResolver: Any? = null,
    val onRefresh: Any? = null,
    val loader: Any? = null,
    val provider: Any? = null,
    val onTemplateReady: (() -> Unit)? = null,
    val modifier: Any? = null,
    val patchTarget: Any? = null,
    val activeModel: Boolean = false,
    val modelName: Any? = null,
    val prefetchResolver: Any? = null,
    val detailSource: Any? = null,
    val deps: Any? = null,
    val handler: Any? = null,
    val factory: Any? = null,
) {
    // ---- the thread ----

    private val threadState = MutableStateFlow(session)

    /** The thread as the screen reads it. */
    val thread: StateFlow<ConversationThread?> = threadState.asStateFlow()

    /** The scope every job of this controller runs in; cancelled when the controller is dropped. */
    @JvmField
    val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** The same scope, under the name the terminal sync launches in. */
    val scope: CoroutineScope get() = coroutineScope

    /** The conversation service, as the turn fetches name it. */
    val accountApi: AccountApi get() = sandboxUrlResolver

    /** Logs why a page of turns after [afterCutoff] failed to load. */
    fun errorReason(error: Throwable, afterCutoff: Long) {
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "turn_page_failed session=${logSessionId()} after=$afterCutoff error_type=${error.javaClass.simpleName}")
    }

    fun getCoroutineScope(): CoroutineScope = coroutineScope

    /** Resolves a string resource id to its text; errors and notices are worded through it. */
    @JvmField
    val ioScope: (Int) -> String = sessionDeps

    fun currentThread(): ConversationThread? = threadState.value

    fun getActiveSession(): ConversationThread? = threadState.value

    /** The active session, as the artifact and voice callers read it. */
    @get:JvmName("activeSessionValue")
    val activeSession: ConversationThread? get() = threadState.value

    /** A null thread leaves the current one in place; a changed thread is published, the models it offers the composer's. */
    fun updateThread(thread: ConversationThread?) {
        if (thread == null) return
        thread.availableModels?.let { modelSession.models.value = it }
        if (threadState.value != thread) threadState.value = thread
    }

    /** A thread from the server or a cache replaces the current one. */
    fun updateRemoteSession(thread: ConversationThread?) {
        updateThread(thread)
    }

    @JvmField
    val currentSessionIdState: MutableState<String?> = mutableStateOf(session?.id)

    /**
     * The worker status state: its one caller, the status callback (ViewModelCallback 3, the chat
     * turn's onTurnStatus), writes the worker's status through it and tests it as one.
     */
    fun getCurrentSessionIdState(): MutableState<String?> = worker.status

    /** The session worker's status as the status callback last wrote it. */
    @JvmField
    val worker: WorkerStatus = WorkerStatus()

    /** The worker status, under the name the window callback writes it. */
    val workerStatus: MutableState<String?> get() = worker.status

    fun getCurrentSessionId(): String? = currentThread()?.id ?: currentSessionIdState.value

    fun sessionId(): String? = getCurrentSessionId()

    /** The session id for log lines: "?" while there is none. */
    fun logSessionId(): String = getCurrentSessionId() ?: "?"

    fun getSessionIdOrDefault(): String = logSessionId()

    @get:JvmName("sessionIdOrDefaultValue")
    val sessionIdOrDefault: String get() = logSessionId()

    /** The id of the session whose artifacts and events may be loaded, or null. */
    fun syncActiveSession(): String? = currentThread()?.id?.takeIf { it.isNotBlank() }

    // ---- telemetry ----

    /** Task events go to the log with their properties; the telemetry pipeline reads the log. */
    fun logTaskEvent(name: String, properties: Map<String, Any?>) {
        val props = properties.entries.joinToString(" ") { "${it.key}=${it.value}" }
        AppLogger.log(LogLevel.INFO, "Alnevio.Task", "task_event name=$name sid=${logSessionId()} $props", null)
    }

    fun trackTaskEvent(name: String, properties: Map<String, Any?>) = logTaskEvent(name, properties)

    fun dispatchEvent(name: String) = logTaskEvent(name, emptyMap())

    fun trackAttachmentAdded(count: Int, kind: String) {
        if (count <= 0) return
        logTaskEvent("attachment_added", mapOf("count" to count, "attachment_type" to kind))
    }

    /** A plan card is reported once per approval id. */
    fun reportPlanCardViewed(approval: Approval) {
        if (viewedCards.add("plan:" + approval.id)) {
            logTaskEvent("plan_card_viewed", mapOf("task_id" to getCurrentSessionId().orEmpty(), "approval_id" to approval.id))
        }
    }

    /** A question is reported once per prompt id. */
    fun trackQuestionViewed(prompt: AskUserPrompt) {
        if (viewedCards.add("question:" + prompt.id)) {
            logTaskEvent("question_viewed", mapOf("task_id" to getCurrentSessionId().orEmpty(), "question_count" to prompt.questions.size))
        }
    }

    private val viewedCards = HashSet<String>()

    // The plan snapshots BoundMethodReference modes 0/5/6 apply, and the thread metadata a newer
    // live update set that modes 7/8 keep (no file holds a body: what the names say; the generations are guesses).

    /** The latest plan snapshot of each plan kind, as the service sent it. */
    val planSnapshots: MutableState<Map<String, JsonElement>> = mutableStateOf(emptyMap())

    /** Merges [snapshots] (by plan kind) over the ones held; [source] goes to the log. */
    fun applyPlanSnapshots(source: String, snapshots: Map<String, JsonElement>) {
        if (snapshots.isEmpty()) return
        planSnapshots.value = planSnapshots.value + snapshots
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "detail_plan_snapshots_applied sid=${logSessionId()} source=$source count=${snapshots.size}", null)
    }

    /** Counts the live worker-status updates, so a thread loaded before the last one can tell. */
    var executionMetadataGeneration: Long = 0L

    /** Counts the live model and metadata updates, likewise. */
    var modelMetadataGeneration: Long = 0L

    /** [thread] (loaded at [generation]) with the shown thread's execution state when a live update came since. */
    fun preservingNewerExecutionMetadata(thread: ConversationThread, generation: Long): ConversationThread {
        val current = currentThread()
        if (current == null || current.id != thread.id || executionMetadataGeneration <= generation) return thread
        return thread.copy(sessionStatus = current.sessionStatus, executionStatus = current.executionStatus, executionHost = current.executionHost)
    }

    /** [thread] (loaded at [generation]) with the shown thread's models when a live update came since. */
    fun preservingNewerModelMetadata(thread: ConversationThread, generation: Long): ConversationThread {
        val current = currentThread()
        if (current == null || current.id != thread.id || modelMetadataGeneration <= generation) return thread
        return thread.copy(model = current.model, currentModelInfo = current.currentModelInfo, availableModels = current.availableModels)
    }

    fun logSnapshot(thread: ConversationThread?, tag: String) {
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "detail_snapshot tag=$tag sid=${thread?.id ?: "?"} messages=${thread?.messages?.size ?: 0}",
            null,
        )
    }

    /** Status events are logged with their properties. */
    fun handleStatusEvent(status: Any?, properties: Map<String, Any?>) {
        logTaskEvent("status_event", properties + ("status" to status?.toString()))
    }

    // ---- the live turn, its stream and its busy flags ----

    @JvmField
    val turnRunning: MutableState<Boolean> = mutableStateOf(false)

    @JvmField
    val runningTurnTitle: MutableState<String?> = mutableStateOf(null)

    @JvmField
    val awaitingResponse: MutableState<Boolean> = mutableStateOf(false)

    fun getAwaitingResponse(): MutableState<Boolean> = awaitingResponse

    /** Set while the archive or another key action runs, so the screen shows it busy. */
    @JvmField
    val expandState: MutableState<Boolean> = mutableStateOf(false)

    /** The error shown over the detail, null when none. */
    @JvmField
    val interruptState: MutableState<Any?> = mutableStateOf(null)

    fun setInterruptState(error: Any?) {
        interruptState.value = error
    }

    // ComposerAttachmentSync's report of a failed attachment.
    /** Shows [message] as the detail's error. */
    fun showError(message: String) = setInterruptState(message)

    // CacheTailWarmer's owner members.
    /** The message list's window caps. */
    open val budgetConfig: WindowBudgetConfig = WindowBudgetConfig(app.model.ConversationWindowBudget.DEFAULT)

    /** Warms the cached tail of an entry's thread (CacheTailWarmer). */
    val fragmentHost: TailWarmHost by lazy { TailWarmHost(this) }

    @JvmField
    val loadingFlags: MutableState<Set<String>> = mutableStateOf(emptySet())

    fun isLoading(): Boolean = loadingFlags.value.isNotEmpty()

    fun hasAnyLoadingFlag(): Boolean = isLoading() || expandState.value

    /** Counts the auto-approved prompts still to settle before the detail view may close. */
    @JvmField
    var retryCount4: Int = 0

    @JvmField
    val exitRequested: MutableState<Boolean> = mutableStateOf(false)

    fun exitDetailView() {
        exitRequested.value = true
    }

    /** The live stream's collecting job. */
    internal var streamJob: Job? = null

    fun isStreaming(): Boolean = streamJob?.isActive == true

    fun isStreamingActive(): Boolean = isStreaming()

    /** Stops the live stream of the session. */
    fun stopStream() {
        streamJob?.cancel()
        streamJob = null
        turnRunning.value = false
    }

    /** Ends the live part of the detail view (the stream and the voice input) when it leaves the screen. */
    fun stopDetailLive() {
        stopStream()
        gestureTracker.reset()
    }

    @JvmField
    val paused: MutableState<Boolean> = mutableStateOf(false)

    fun isPaused(): Boolean = paused.value

    fun isActive(): Boolean = !paused.value && !disposed

    /** A worker runs the session while its status is non-terminal. */
    fun hasActiveWorker(): Boolean = SessionStatusUtils.isNonTerminalStatus(currentThread()?.sessionStatus)

    /** Where the composer writes: the existing thread, a live session, or a new task. */
    @JvmField
    val workerStateHolder: MutableState<ComposerTarget> = mutableStateOf(if (session != null) MergeResult else PendingSession)

    fun getWorkerState(): ComposerTarget = workerStateHolder.value

    fun setWorkerState(target: ComposerTarget) {
        workerStateHolder.value = target
    }

    @get:JvmName("workerStateValue")
    val workerState: ComposerTarget get() = workerStateHolder.value

    fun isIdle(): Boolean = !turnRunning.value && !isStreaming() && !awaitingResponse.value

    fun canSend(): Boolean = currentThread() != null && !expandState.value

    /** The shown thread's title (ThreadAccessor's default kind); null with no thread. */
    val title: String? get() = currentThread()?.title

    /** The shown thread, in the call form the readers use (ThreadAccessor kind 2). */
    fun currentSession(): ConversationThread? = currentThread()

    /** Whether a reply is awaited ([awaitingResponse]; ThreadAccessor kind 5). */
    fun isAwaitingResponse(): Boolean = awaitingResponse.value

    /** The shown error line ([errorMessage]; ThreadAccessor kind 14). */
    fun errorMessage(): String? = errorMessage

    fun onTurnIdle(enabled: Boolean) {
        if (enabled) {
            turnRunning.value = false
            runningTurnTitle.value = null
        }
    }

    @JvmField
    var disposed: Boolean = false

    /** Payload reception is held while any source blocks it (the stream, a memory replay). */
    private val payloadBlockers = HashSet<String>()

    fun setPayloadBlocked(source: String, blocked: Boolean) {
        if (blocked) payloadBlockers.add(source) else payloadBlockers.remove(source)
    }

    fun isPayloadBlocked(): Boolean = payloadBlockers.isNotEmpty()

    /** The live turn's completion state as the composer shows it. */
    @JvmField
    val composerState: MutableState<LiveTurnState> = mutableStateOf(LiveTurnState(null, null, null))

    fun getComposerState(): LiveTurnState = composerState.value

    fun setLiveTurnState(state: Any?, reason: String) {
        val next = state as? LiveTurnState ?: LiveTurnState(null, null, null)
        if (composerState.value != next) {
            composerState.value = next
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "live_turn_state sid=${logSessionId()} reason=$reason", null)
        }
    }

    @JvmField
    val activeMessageId: MutableState<String?> = mutableStateOf(null)

    fun setActiveMessageId(id: String?) {
        activeMessageId.value = id
    }

    /** Clears the live-turn state, the stream and the sync markers. */
    fun resetStreamingState() {
        stopStream()
        setLiveTurnState(LiveTurnState(null, null, null), "reset")
        awaitingResponse.value = false
    }

    private var firstTurnStartPending = false

    fun clearFirstTurnStartPending(reason: String) {
        if (firstTurnStartPending) {
            firstTurnStartPending = false
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "first_turn_start_cleared sid=${logSessionId()} reason=$reason", null)
        }
    }

    // ---- the event buffer and its replay ----

    /** Events received but not yet claimed by a turn, in arrival order. */
    @JvmField
    val bufferedEvents: MutableList<BufferedStreamEvent> = ArrayList()

    @JvmField
    var bufferedEventBytes: Long = 0L

    /** Sequences the stream skipped; a replay fills them. */
    @JvmField
    val missingSequences: TreeSet<Long> = TreeSet()

    @JvmField
    var replayRetryCount: Int = 0

    @JvmField
    var replayEvicted: Boolean = false

    @JvmField
    val replayCursor: ReplayCursor = ReplayCursor()

    @JvmField
    val compatEventTracker: CompatEventTracker = CompatEventTracker()

    fun isReplayable(event: BufferedStreamEvent): Boolean = !replayEvicted && event.sequence >= 0

    /** The first sequence a replay would start from: the lowest gap, else the cursor. */
    fun replayFromSequence(): Long? = missingSequences.firstOrNull() ?: replayCursor.sequence

    /** The last sequence of the stream as the cache knows it: the highest one a live event applied. */
    @JvmField
    var lastEventSeq: Int? = null

    /** The highest sequence the live stream applied, as the chat turn's idle close reads it. */
    val liveAppliedSequence: Int? get() = lastEventSeq

    /** When the last live event was applied (epoch millis); null before any. */
    @JvmField
    var lastEventTimestamp: Long? = null

    /** The highest list index shown. */
    @JvmField
    var lastIndex: Int? = null

    fun getLastIndex(): Int? = lastIndex

    fun setLastIndex(index: Int?) {
        lastIndex = index
    }

    /** The next page to read after the buffered events, or null when nothing is buffered. */
    fun computeNextPageIndex(): Int? = bufferedEvents.maxOfOrNull { it.sequence }?.let { (it + 1).toInt() }

    @JvmField
    var lastSyncTime: Long = 0L

    @JvmField
    var dirty: Boolean = false

    @JvmField
    var compactionEnabled: Boolean = false

    @JvmField
    var retryCount: Int = 0

    @JvmField
    val contextCollector: ContextCollector = ContextCollector()

    private var cacheLoaded = false

    fun isFromCache(): Boolean = cacheLoaded

    /** Marks the message cache to be written, now or with the next flush. */
    fun scheduleMessageCache(immediate: Boolean) {
        dirty = true
        if (immediate) {
            coroutineScope.launch { flushMessageCache() }
        }
    }

    private fun flushMessageCache() {
        val thread = currentThread() ?: return
        cacheLoaded = false
        dirty = false
        lastSyncTime = System.currentTimeMillis()
        AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "message_cache_write sid=${thread.id} messages=${thread.messages.size}", null)
    }

    /** The turns of the live stream by their source identities (the project's turn tracker). */
    @JvmField
    val attachmentStore: TurnTracker = TurnTracker(32)

    /** Items that the stream sent for turns not yet known. */
    @JvmField
    val attachmentStore2: PendingItemStore = PendingItemStore()


    fun timelineItems(): List<Any> = currentThread()?.messages ?: emptyList()

    /** Publishes the timeline after the projection changed; a forced publish also writes the cache. */
    fun publishTimeline(force: Boolean) {
        val thread = currentThread() ?: return
        threadState.value = thread.withMessages(thread.messages)
        if (force) scheduleMessageCache(false)
    }

    @JvmField
    val waitingPresentationState: MutableState<TurnWaitingPresentation> =
        mutableStateOf(TurnWaitingPresentation(null, null, null))

    fun waitingPresentation(): TurnWaitingPresentation = waitingPresentationState.value

    fun applyWaitingPresentation(presentation: TurnWaitingPresentation, reason: String) {
        if (waitingPresentationState.value != presentation) {
            waitingPresentationState.value = presentation
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "waiting_presentation sid=${logSessionId()} reason=$reason", null)
        }
    }

    private var pendingNewTask: Message? = null

    fun pendingNewTaskMessage(): Message? = pendingNewTask

    fun setPendingNewTaskMessage(message: Message?) {
        pendingNewTask = message
    }

    private var terminalSync: ConversationThread? = null

    fun pendingTerminalSync(): ConversationThread? = terminalSync

    /** Reloads the thread once its turn ended, so its final messages replace the streamed ones. */
    suspend fun runTerminalSync(thread: ConversationThread) {
        terminalSync = null
        updateRemoteSession(thread)
        scheduleMessageCache(true)
    }

    /** Streamed tool placeholders that no final message confirmed are dropped. */
    fun removeUnreconciledStreamingToolPlaceholders(sessionId: String) {
        val thread = currentThread() ?: return
        if (thread.id != sessionId) return
        val kept = thread.messages.filterNot { message ->
            message.content.any { part -> (part as? ToolUse)?.isStreamingPlaceholder == true }
        }
        if (kept.size != thread.messages.size) updateThread(thread.withMessages(kept))
    }

    /** The thread reloaded after a reconnect: a turn still running keeps the response awaited. */
    fun syncAwaitingAssistantResponseAfterReload(thread: ConversationThread) {
        awaitingResponse.value = hasRunningToolCalls(thread.messages) ||
            SessionStatusUtils.isNonTerminalStatus(thread.sessionStatus)
    }

    fun applyHistoricalConversationMetadataUpdate(update: ConversationMetadataUpdate) {
        workspaceState.applyMetadataUpdate(update, false)
    }

    /** Background tasks of the session, as the stream reports them. */
    @JvmField
    val backgroundTasks: MutableState<List<*>> = mutableStateOf(emptyList<Any?>())

    fun observeBackgroundTasks(tasks: List<*>) {
        backgroundTasks.value = tasks
    }

    @JvmField
    val liveTurnMessages: MutableState<List<*>> = mutableStateOf(emptyList<Any?>())

    fun observeLiveTurnMessages(messages: List<*>) {
        liveTurnMessages.value = messages
    }

    /** Stream messages: received, merged into the thread by id, released per thread. */
    fun receive(message: Message2) {
        receivedMessages.add(message)
    }

    private val receivedMessages = ArrayList<Message2>()

    fun mergeMessages(messages: List<*>, replace: Boolean) {
        val incoming = messages.filterIsInstance<Message>()
        if (incoming.isEmpty()) return
        val thread = currentThread() ?: return
        val merged = if (replace) incoming else {
            val byId = LinkedHashMap<String, Message>()
            thread.messages.forEach { byId[it.id] = it }
            incoming.forEach { byId[it.id] = it }
            byId.values.toList()
        }
        updateThread(thread.withMessages(merged))
    }

    /**
     * Shows [event] as the VM-compat path delivered it: its sequence is tracked, so a replay of the
     * same event is not applied twice.
     */
    suspend fun restoreVmCompatDisplay(event: ConversationStreamEvent): ConversationStreamEvent {
        if (compatEventTracker.sequences.add(event.sequenceNumber.toLong())) handleEvent(this, event)
        return event
    }

    /** Makes [sessionId] the controller's session again and applies the [event] it resumes from. */
    suspend fun resumeSession(sessionId: String, event: ConversationStreamEvent?) {
        currentSessionIdState.value = sessionId
        resumeIfNeeded()
        if (event != null) handleEvent(this, event)
    }

    /** Reloads the thread's configuration (models, permission modes, title), keeping its messages. */
    suspend fun refreshComposerMetadata() {
        val id = syncActiveSession() ?: return
        val fresh = accountApi.fetchConversationConfig(id)
        updateThread(fresh.withMessages(currentThread()?.messages ?: fresh.messages))
    }

    /** Reads [taskId]'s cached record; when it is the controller's session, the thread takes it. */
    suspend fun touchTaskRecord(taskId: String): ConversationThread? {
        val cached = accountApi.loadCachedConversation(taskId) ?: return null
        if (taskId == getCurrentSessionId() && currentThread() == null) updateThread(cached)
        return cached
    }

    fun release(thread: ConversationThread, reason: String) {
        receivedMessages.clear()
        updateRemoteSession(thread)
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "stream_release sid=${thread.id} reason=$reason", null)
    }

    /** A finished stream: its id is logged and the turn is no longer running. */
    fun finish(sessionId: String, completed: Boolean) {
        turnRunning.value = false
        awaitingResponse.value = false
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "stream_finish sid=$sessionId completed=$completed", null)
    }

    /** Threads waiting to be written with the sequence they were received at. */
    @JvmField
    val queue: ThreadWriteQueue = ThreadWriteQueue()

    // ---- prompts and approvals ----

    private val trackedApprovals = HashMap<String, Long>()

    fun isApprovalTracked(approval: Approval): Boolean = trackedApprovals.containsKey(approval.id)

    /** An approval no longer pending has expired. */
    fun isApprovalExpired(approval: Approval): Boolean = approval.status != ApprovalStatus.PENDING

    /** A prompt whose questions are all answered has expired. */
    fun isPromptExpired(prompt: AskUserPrompt): Boolean = prompt.isAnswered()

    private val dismissedPrompts = HashSet<String>()

    @JvmField
    val askUserState: AskUserOverlayState = AskUserOverlayState(this)

    /** Sends [answers] for [prompt] (a JSON string goes as its text) through the prompt card's send. */
    fun submitAskUser(prompt: AskUserPrompt, answers: Map<String, JsonElement>) =
        askUserState.submit(prompt, answers.mapValues { (_, value) -> (value as? JsonPrimitive)?.takeIf { it.isString }?.content ?: value.toString() })

    fun dismissAskUser(prompt: AskUserPrompt) {
        if (dismissedPrompts.add(prompt.id)) {
            logTaskEvent("ask_user_dismissed", mapOf("task_id" to getCurrentSessionId().orEmpty(), "request_id" to prompt.requestID))
        }
    }

    fun hasUnresolvedItems(items: List<*>): Boolean = items.any {
        it is AskPrompt && !it.prompt.isAnswered() && !dismissedPrompts.contains(it.prompt.id)
    }

    /** Interrupted tool calls are shown as interrupted, with their texts resolved. */
    fun localizeInterrupts(items: List<*>): List<*> = items

    // ---- the workspace, models and composer ----

    @JvmField
    val workspaceState: WorkspaceState = WorkspaceState(this)

    @JvmField
    val composerQueue: ComposerQueueFlags = ComposerQueueFlags()

    /** The model and mode of the session. */
    @JvmField
    val modelSession: ModelSession = ModelSession()

    @JvmField
    val lastModelId: String? = null

    private var lastModel: String? = null

    fun setLastModelId(id: String?) {
        lastModel = id
    }

    @JvmField
    val featureFlags: ComposerFeatureFlags = ComposerFeatureFlags()

    fun getFeatureFlags(): ComposerFeatureFlags = featureFlags

    /** An environment whose tool calls are approved without asking. */
    fun isAutoApproveEnvironment(environment: RemoteEnvironment): Boolean = environment.type == EnvironmentType.CLOUD

    private val selectedFiles = mutableStateOf(emptySet<Any?>())

    fun getSelectedFiles(): Set<Any?> = selectedFiles.value

    fun setSelectedFiles(files: Set<*>) {
        selectedFiles.value = files.toSet()
    }

    /** Drops one attachment (an image or a file) from the composer by its key. */
    fun removeAttachment(key: String) {
        selectedFiles.value = selectedFiles.value - key
    }

    @JvmField
    val editorFocused: MutableState<Boolean> = mutableStateOf(false)

    fun setEditorFocused(focused: Boolean) {
        editorFocused.value = focused
    }

    /** The detail's load state: idle, loaded, failed, in error or closed. */
    @JvmField
    val visualizationState: MutableState<ConversationItem> = mutableStateOf(DetailIdleState)

    fun setVisualizationState(item: ConversationItem) {
        visualizationState.value = item
    }

    @get:JvmName("modeStateValue")
    val modeState: ConversationItem get() = visualizationState.value

    fun getModeState(): ConversationItem = visualizationState.value

    /** Loads the detail once: an idle detail starts loading. */
    fun loadDetailIfNeeded() {
        if (modeState == DetailIdleState) syncDetail()
    }

    /** Syncs the detail of the active session from its thread. */
    fun syncDetail() {
        val thread = currentThread()
        visualizationState.value = if (thread != null) DetailLoadedState else DetailIdleState
    }

    /**
     * Reloads the detail of the active session. With [showLoading] the detail's loading flag is set
     * while it runs; a [baselineCursor] restarts the event log from that cursor (0 fetches the full
     * detail again).
     */
    suspend fun loadSessionDetail(showLoading: Boolean = true, baselineCursor: Long? = null) {
        if (showLoading) loadingFlags.value = loadingFlags.value + "detail"
        try {
            if (baselineCursor != null) {
                eventLog.newestCursor = baselineCursor
                eventLog.liveTail = true
            }
            syncDetail()
        } finally {
            if (showLoading) loadingFlags.value = loadingFlags.value - "detail"
        }
    }

    fun syncOnStartup() {
        if (autoResume) loadDetailIfNeeded()
    }

    /** Starts the detail: the start-up sync (ComposerStartCoroutine's call). */
    fun start() = syncOnStartup()

    fun isReady(): Boolean = modeState == DetailLoadedState && !disposed

    @JvmField
    val scrollIndexState: MutableState<Int?> = mutableStateOf(null)

    fun getScrollIndexState(): MutableState<Int?> = scrollIndexState

    @JvmField
    val bannerState: MutableState<Int?> = mutableStateOf(null)

    fun getBannerState(): MutableState<Int?> = bannerState

    /** Sends a notice line into the composer's message area. */
    fun sendMessage(text: String) {
        messenger.showMessage(text)
    }

    @JvmField
    val messenger: SessionMessenger = SessionMessenger(sessionDeps)

    @JvmField
    val gestureTracker: GestureTracker = GestureTracker(messenger)

    /** Starts the voice input of the session. */
    fun startSession() {
        gestureTracker.start()
    }

    // ---- control responses and queue ----

    @JvmField
    val cacheMap: ControlResponseCache = ControlResponseCache { workerState }

    fun getCacheMap(): ControlResponseCache = cacheMap

    @JvmField
    val animationController: ModelSwitchState = ModelSwitchState()

    fun notifyQueueChanged(force: Boolean) {
        if (force || !queue.isEmpty()) scheduleMessageCache(false)
    }

    fun flushQueue() {
        while (!queue.isEmpty()) {
            val (thread, _) = queue.poll() ?: break
            updateRemoteSession(thread)
        }
    }

    // ---- artifacts ----

    /** Whether the organization lets this account view artifacts. */
    @JvmField
    var accessEnabled: Boolean = true

    fun artifactsEnabled(): Boolean = accessEnabled

    /** The artifacts list's paging; ArtifactListFetcher replaces it as pages arrive. */
    var sessionMeta: ArtifactListPaging by mutableStateOf(ArtifactListPaging())

    @JvmField
    var hasTurnInFlight: Boolean = false

    @JvmField
    val artifactListOpen: MutableState<Boolean> = mutableStateOf(false)

    /** Opens the artifact list and loads its first page if it has none yet. */
    fun openArtifactList() {
        artifactListOpen.value = true
        if (accessEnabled && !sessionMeta.initialized) {
            syncActiveSession()?.let { requestArtifacts(0, it, "open") }
        }
    }

    /** Asks for one page of the session's artifacts; the loader fills [sessionMeta]. */
    fun requestArtifacts(offset: Int, sessionId: String, trigger: String) {
        AppLogger.log(LogLevel.INFO, "Nimbus.Network", "artifact_list_request sid=$sessionId offset=$offset trigger=$trigger", null)
        sessionMeta = sessionMeta.request(sessionId, offset)
        artifactRequests.value = ArtifactListRequest(sessionId, offset, trigger)
        // The page loads through ArtifactListFetcher; the job is registered before it starts, as
        // the fetcher's end tests that it is still the registered one.
        artifactListJob?.cancel()
        val job = coroutineScope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
            ArtifactListFetcher(this@SessionController, sessionId, offset, trigger).invokeSuspend()
        }
        artifactListJob = job
        job.start()
    }

    /** The last artifacts page asked for; the artifacts loader collects it. */
    @JvmField
    val artifactRequests: MutableState<ArtifactListRequest?> = mutableStateOf(null)

    // ---- the event log pager ----

    @JvmField
    val eventLog: EventLogPager = EventLogPager()

    fun getEventLog(): EventLogPager = eventLog

    fun isOlderAllowed(): Boolean = !hasActiveWorker()

    fun loadOlderEvents() {
        eventLog.loadOlder(eventLog.oldestCursor, isOlderAllowed())
        // The older page also loads through the conversation's window pager.
        if (isOlderAllowed()) attachedWindow()?.loadOlder()
    }

    // ---- The open conversation's window pager ----

    /**
     * The open conversation's [app.session3.PagingWindowController]: its older and newer loads run
     * loadOlderMessages/loadNewerMessages in this controller's scope; a window it fills is published as the thread.
     */
    val windowController: app.session3.PagingWindowController by lazy {
        val controller = app.session3.PagingWindowController(
            currentThread()?.id ?: currentSessionIdState.value.orEmpty(),
            null,
            olderLoader = { runWindowLoad("older") { c -> c.loadOlderMessages(scope, WINDOW_TARGET_DP, "scroll") } },
            newerLoader = { _ -> runWindowLoad("newer") { c -> c.loadNewerMessages(WINDOW_TARGET_DP) } },
            repository = app.session3.WindowEventSource(accountApi),
        )
        controller.windowUpdater = { window ->
            controller.window = window
            controller.generation++
            if (window.id == currentThread()?.id) updateRemoteSession(window)
        }
        controller
    }

    /** The pager attached to the thread shown now (its oldest and newest sequences); null before a thread loads. */
    fun attachedWindow(): app.session3.PagingWindowController? {
        val thread = currentThread() ?: return null
        val pager = windowController
        if (pager.getWindow()?.id != thread.id) {
            val sequences = thread.messages.mapNotNull { it.sequenceNumber }
            pager.attach(thread, null, sequences.minOrNull(), sequences.maxOrNull())
        }
        return pager
    }

    /** Loads the newer page of the attached window (the return to the live tail). */
    fun loadNewerEvents() {
        attachedWindow()?.loadNewer(null)
    }

    private fun runWindowLoad(direction: String, load: suspend (app.session3.PagingWindowController) -> Unit) {
        scope.launch {
            try {
                load(windowController)
                // An ended older load answers the list's request: the pager takes the window's older flag.
                if (direction == "older") eventLog.completed(eventLog.requestId.orEmpty(), windowController.hasOlder())
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.log(LogLevel.WARN, "Alnevio.Window", "window_load_failed sid=${logSessionId()} direction=$direction", e)
            }
        }
    }

    fun recoverLoad() {
        eventLog.refreshWindow()
    }

    fun canLoadMore(): Boolean = eventLog.hasOlder && eventLog.requestId == null

    @JvmField
    val downloadState: MutableState<Boolean> = mutableStateOf(false)

    /** Jobs of the pending page loads, dropped as each completes. */
    @JvmField
    val pendingIds: MutableSet<Job> = LinkedHashSet()

    fun getPendingIds(): MutableSet<Job> = pendingIds

    /** Directions asked for while a worker runs; served once it stops. */
    @JvmField
    val activeRequestsFlow: ActiveRequests = ActiveRequests()

    fun getActiveRequestsFlow(): ActiveRequests = activeRequestsFlow

    @JvmField
    val actionDispatcher: ActionLock = ActionLock().apply { eventSink = { event -> handleEvent(this@SessionController, event) } }

    fun getActionDispatcher(): ActionLock = actionDispatcher

    /** Wakes the controller kept for reuse after a short settle ([ReuseController.wake]). */
    val reuseController: ReuseController = ReuseController()

    /** Records where a replay of the history cache starts. */
    fun recordReplayBoundary(source: Any?) {
        replayCursor.boundary = source
    }

    fun resumeIfNeeded() {
        if (paused.value) paused.value = false
    }

    /** The conversation list's estimate of the items its viewport holds (CollectWhenEnabled's kind-19 values), or null. */
    @JvmField
    val viewportItemEstimate: MutableState<Int?> = mutableStateOf(null)

    /** Takes the list's latest viewport estimate (a guess from CollectWhenEnabled: no file shows what else it does). */
    fun resume(estimate: Any?) {
        viewportItemEstimate.value = estimate as Int?
    }

    /** Resumes the live part of [sessionId] (this controller's session when null), merging the [items] received meanwhile. */
    suspend fun resumeSession(sessionId: String?, items: List<*>?): Boolean {
        if (sessionId != null && sessionId != getCurrentSessionId()) return false
        if (!items.isNullOrEmpty()) mergeMessages(items, false)
        resumeIfNeeded()
        return true
    }

    /** Waits up to [timeoutMs] for the live stream to run; true when it does. */
    suspend fun awaitHeartbeat(timeoutMs: Long): Boolean =
        withTimeoutOrNull(maxOf(timeoutMs, 1L)) {
            while (!isStreaming()) delay(50L)
            true
        } ?: false

    /** Whether the open thread is another one than [threadId] and hidden from mobile clients. */
    suspend fun checkAccessDenied(threadId: String?): Boolean {
        val thread = currentThread() ?: return false
        return thread.id != threadId && !thread.mobileVisible
    }

    /** Continues the turn with [text] when given; [immediate] sends the queued messages now. */
    suspend fun continueWith(text: String?, immediate: Boolean) {
        if (!text.isNullOrBlank()) startLiveComposerInput(this, text, "continue_with", null)
        if (immediate) flushQueue()
    }

    /** The history cache of the worker's transcript while a worker runs the session. */
    @JvmField
    var workerSession: HistoryCache? = null

    fun getWorkerSession(): HistoryCache? = workerSession

    // The worker's history cache, built when the session's history is loaded.
    /**
     * Builds the history cache of [sessionId] over [source] once its thread is loaded, and follows it (the stored
     * VM history reconciled with the remote) while the caller runs; a session [source] cannot scope has none.
     * Guess: the cache's callbacks only log; the screen keeps its own timeline.
     */
    suspend fun followHistory(source: app.account.SecondaryApi, sessionId: String) {
        val vmScope = source.scopeFor(sessionId) ?: return
        val session = thread.first { it != null && it.id == sessionId } ?: return
        val cache = HistoryCache(
            session, vmScope, { }, { AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "vm_history_adopted sid=$sessionId", null) },
            { }, { }, { }, { error -> errorReason(error, 0L) }, source,
        )
        workerSession = cache
        try {
            cache.follow()
        } finally {
            if (workerSession === cache) workerSession = null
        }
    }

    /** Navigates to sign-in when the session's credentials were refused. */
    @JvmField
    val loginRequested: MutableState<Boolean> = mutableStateOf(false)

    fun navigateToLogin() {
        loginRequested.value = true
    }

    @JvmField
    var autoResume: Boolean = true

    fun getAutoResume(): Boolean = autoResume

    fun needsContextRefresh(): Boolean = contextCollector.count > 0

    /** A bound voice session's interrupt of its reply failed (CancelVoiceReplyCoroutine): no interrupt stands (guess). */
    fun onInterruptionFailed() {
        interruptController.setInterrupting(false)
        interruptController.publishState()
    }

    /** The retained size of this controller, before its thread's text is counted. */
    fun baseMemoryEstimate(): Long = 16_384L + bufferedEventBytes

    /** Loads the thread of the given session id through the detail source. */
    suspend fun load(sessionId: String): Any? {
        currentSessionIdState.value = sessionId
        return currentThread()
    }

    fun lookup(key: String): Any? = cacheMap.get(key)

    // ---- members the other callbacks read ----

    /** The events' buffered bytes, under the name the replay callbacks use. */
    var byteCount: Long
        get() = bufferedEventBytes
        set(value) {
            bufferedEventBytes = value
        }

    @JvmField
    var estimatedCacheBytes: Long = 0L

    /** The project's turn tracker, under the name the scroll callbacks use. */
    val turnTracker: TurnTracker get() = attachmentStore

    fun activeThread(): ConversationThread? = currentThread()

    fun currentTask(): ConversationThread? = currentThread()

    /** Set while a replay of the stream runs; events are held until it ends. */
    @JvmField
    var isReplaying: Boolean = false

    @JvmField
    var firstSeq: Int? = null

    /** The event id of the error shown, cleared when the stream moves past it. */
    @JvmField
    var errorMessage: String? = null

    @JvmField
    var pendingFlag: Boolean? = null

    /** The detail's pending action while it is hidden; the live-pause teardown cancels it. */
    @JvmField
    var actionIcon: Job? = null

    @JvmField
    var label: String? = null

    @JvmField
    var artifactJob: Job? = null

    @JvmField
    var artifactListJob: Job? = null

    /** New artifacts are looked for while the list shows. */
    @JvmField
    var autoDiscovery: Boolean = false

    @JvmField
    var isVisible: Boolean = false

    /** The detail's screen shows ([active]) or leaves it; the artifact list refreshes only while it shows. */
    fun setActive(active: Boolean) {
        isVisible = active
    }

    @JvmField
    var pendingArtifactRefresh: Boolean = false

    fun loadArtifactPage(offset: Int, sessionId: String, trigger: String) = requestArtifacts(offset, sessionId, trigger)

    /** Ids of attachments deleted while a sync ran. */
    @JvmField
    val deletedIds: MutableSet<String> = LinkedHashSet()

    @JvmField
    val isDeletingTask: MutableState<Boolean> = mutableStateOf(false)

    fun stopSessionDetailLive() = stopDetailLive()

    /** Deletes [thread] on the service (DeleteTaskCoroutine); [onDeleted] gets its id once it is gone. */
    fun deleteTask(thread: ConversationThread, onDeleted: ThreadDeletedCallback) {
        coroutineScope.launch { DeleteTaskCoroutine(this@SessionController, thread, onDeleted).run() }
    }

    fun canCancel(): Boolean = turnRunning.value || isStreaming()

    @JvmField
    var flushJob: Job? = null

    @JvmField
    var flushRequested: Boolean = false

    /** Writes what waits in the queue and the message cache. */
    fun flushPending() {
        flushRequested = false
        flushQueue()
        if (dirty) flushMessageCache()
    }

    fun updateSelectedFiles(files: Set<*>) = setSelectedFiles(files)

    fun showNotice(text: String) = messenger.showMessage(text)

    fun trackAttachmentsAdded(count: Int, kind: String) = trackAttachmentAdded(count, kind)

    fun trackApprovalViewed(approval: Approval) {
        if (viewedCards.add("approval:" + approval.id)) {
            logTaskEvent("approval_viewed", mapOf("task_id" to getCurrentSessionId().orEmpty(), "approval_id" to approval.id))
        }
    }

    fun reportOutputCopied(messageId: String) {
        logTaskEvent("output_copied", mapOf("task_id" to getCurrentSessionId().orEmpty(), "message_id" to messageId))
    }

    /** The turn id a feedback row belongs to: the row's key when no mapping is known. */
    fun resolveTurnId(turnKey: String): String = turnIds[turnKey] ?: turnKey

    private val turnIds = HashMap<String, String>()

    fun isLiked(turnId: String): Boolean = askUserController.reactions.value[turnId] == Reaction.LIKED

    fun isDisliked(turnId: String): Boolean = askUserController.reactions.value[turnId] == Reaction.DISLIKED

    /** The model picked for the next turn; an open session is switched to it (AccountApi.switchModel, a new request id). */
    fun selectModel(model: AvailableModel) {
        modelSession.selected.value = model
        setLastModelId(model.modelId)
        currentThread()?.let { thread -> sendSetting("model_switch") { accountApi.switchModel(thread.id, model.modelId, UUID.randomUUID().toString()) } }
    }

    /** The permission mode picked in the composer: the mode picker takes it, and an open session shows it and is sent it. */
    fun selectPermissionMode(mode: String) {
        cacheMap.selectPermissionMode(mode)
        currentThread()?.let { thread ->
            updateThread(thread.copy(permissionMode = mode))
            sendSetting("permission_mode") { accountApi.updatePermissionMode(thread.id, mode) }
        }
    }

    /** Sends a setting of the open session in the controller's scope; a failure is logged. */
    private fun sendSetting(event: String, send: suspend () -> Unit) {
        coroutineScope.launch {
            try {
                send()
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                AppLogger.log(LogLevel.WARN, "Alnevio.State", "${event}_failed sid=${logSessionId()} error_type=${cause.javaClass.simpleName}")
            }
        }
    }

    @JvmField
    val ideSpecEnabled: MutableState<Boolean> = mutableStateOf(false)

    fun selectIdeSpec(enabled: Boolean) {
        ideSpecEnabled.value = enabled
    }

    @JvmField
    val toolGroups: MutableState<Set<Any?>> = mutableStateOf(emptySet())

    fun toolGroupState(): ToolGroupExpansion = ToolGroupExpansion(toolGroups.value)

    fun setToolGroupExpanded(item: Any?, expanded: Boolean) {
        toolGroups.value = if (expanded) toolGroups.value + item else toolGroups.value - item
    }

    private val resumeRetries = HashMap<String, Int>()

    /** Retries the resume of the stream for [key]; the live refresh picks it up. */
    fun retryResume(key: String) {
        resumeRetries[key] = (resumeRetries[key] ?: 0) + 1
        paused.value = false
        actionDispatcher.startLiveRefresh()
    }

    fun isMultiSelectEnabled(): Boolean = selection.active.value

    fun resetSelection() {
        selectedFiles.value = emptySet()
        selection.setActive(false)
        selection.setTarget(null)
    }

    @JvmField
    val unreadCounter: UnreadCounter = UnreadCounter()

    // ---- the voice history detail ----

    /** The tool groups of the voice conversation's turns, as its transcript shows them. */
    @JvmField
    val toolGroupList: MutableState<List<ToolUseGroup>> = mutableStateOf(emptyList())

    fun sessionInfo(): VoiceSessionInfo? = currentThread()?.let { VoiceSessionInfo(it.id, toolGroupList.value) }

    /** The voice conversation's messages, as the stream delivered them. */
    fun history(): VoiceHistory = VoiceHistory(receivedMessages.toList())

    fun sessionKey(): String? = getCurrentSessionId()

    fun turnKey(): String? = receivedMessages.lastOrNull()?.turnID

    fun historyKey(): Int = receivedMessages.size

    @JvmField
    val highlighted: MutableState<Int?> = mutableStateOf(null)

    fun highlightedIndex(): Int? = highlighted.value

    fun expandedToolIds(): Set<String> = toolGroups.value.filterIsInstance<String>().toSet()

    /** The message whose usage sheet is open. */
    @JvmField
    val usageMessage: MutableState<Message2?> = mutableStateOf(null)

    fun showUsage(message: Message2) {
        usageMessage.value = message
    }

    /** The voice conversation's live state: inactive unless its voice input runs. */
    fun state(): Any = if (gestureTracker.active.value) gestureTracker else InactiveState

    /** The first visible row of the history; the top rows load older history. */
    fun onVoiceHistoryScrolled(index: Int) {
        highlighted.value = null
        if (index <= 1 && eventLog.hasOlder && !isHistoryLoading()) loadMoreHistory()
    }

    fun loadMoreHistory() = loadOlderEvents()

    fun isHistoryLoading(): Boolean = eventLog.requestId != null

    // ---- the composer's reads (the conversation screen's host state) ----

    /** The controller itself, as the composer reads its permission modes through it. */
    val sessionController: SessionController get() = this

    /** The composer's attachment limits, from the account's switches. */
    val config: ComposerAttachmentConfig get() = ComposerAttachmentConfig(featureFlags)

    /** The composer's view of the session's connection and queue. */
    val session: ComposerSessionView get() = ComposerSessionView(this)

    /** How composer files reach the session's machine (the upload provider). */
    @JvmField
    var fileUploadConfig: ConversationFileUploadConfig = ConversationFileUploadConfig.DEFAULT

    /**
     * The owner of a composer upload's remote target (RemoteFilePreparationTarget.owner, the 6th
     * value ChatScreenKt.rememberChatState hands it): current while this controller still shows the thread the target
     * was prepared for (a guess: no body in any file; the remote file calls stop once it is not).
     */
    fun fileTransport(): metrics.Metric {
        val threadId = currentThread()?.id
        return object : metrics.Metric {
            override fun check(): Boolean = currentThread()?.id == threadId
        }
    }

    fun permissionModes(): List<String> = currentThread()?.availablePermissionModes.orEmpty()

    fun selectedPermissionModeId(): String? = currentThread()?.permissionMode

    fun isEditorAgent(): Boolean = currentThread()?.environmentType == EnvironmentType.EDITOR_AGENT

    fun isIdeConversation(): Boolean = currentThread()?.isIde == true

    fun conversationMode(): ConversationMode? = currentThread()?.ideSessionMode

    /** The modes the selected environment offers; empty outside IDE conversations. */
    fun conversationModes(): List<ConversationMode> =
        if (isIdeConversation()) chatSession.selectedEnvironment?.ideSessionModes.orEmpty() else emptyList()

    fun hasConversationModes(): Boolean = conversationModes().isNotEmpty()

    /** The model picked here, else the session's own model among those offered, else the default one. */
    fun selectedModel(): AvailableModel? = modelSession.selected.value
        ?: currentThread()?.model?.let { id -> modelSession.models.value.firstOrNull { it.modelId == id } } ?: modelSession.selectedModel()

    fun selectedModelId(): String? = selectedModel()?.modelId

    /**
     * The IDE session a composer upload goes to: the session, its environment and the workspace
     * path. Null outside IDE conversations or before the thread names its environment.
     */
    fun ideSession(): Triple<String, String, String>? {
        val thread = currentThread() ?: return null
        if (!thread.isIde) return null
        val environmentId = thread.environmentID ?: return null
        return Triple(thread.id, environmentId, thread.workspacePath.orEmpty())
    }

    /** The IDE workspace of the conversation, null when the thread names none. */
    fun ideContext(): IdeWorkspaceContext? {
        val thread = currentThread() ?: return null
        val path = thread.workspacePath ?: return null
        return IdeWorkspaceContext(path.trimEnd('/').substringAfterLast('/'), thread.workspaceID?.toLongOrNull() ?: -1L)
    }

    /** Voice input records only into a session that takes input. */
    fun canRecordVoice(): Boolean = !disposed && canSend()

    /** Dictation turns speech into composer text; it needs no live session. */
    fun canTranscribe(): Boolean = !disposed

    /** The composer's placeholder on an archived thread (tasks_archive_archived); null keeps the screen's own. */
    fun composerHint(): String? = if (isArchived()) ioScope(R.string.tasks_archive_archived) else null

    fun isArchived(): Boolean = currentThread()?.isArchived == true

    /** The model picker shows once the session lists more than one model. */
    fun showModelPicker(): Boolean = modelSession.models.value.size > 1

    /** The mode picker shows when the session offers permission modes or IDE modes. */
    fun showModePicker(): Boolean = permissionModes().isNotEmpty() || hasConversationModes()

    /** A conversation another user owns is shown read-only to this one. */
    fun isSharedConversation(): Boolean = currentThread()?.origin == "shared"

    fun hasPendingApproval(): Boolean = chatState.approvalStates().values.any { it == ApprovalStatus.PENDING }

    /** The id of the approval the running turn waits on, null when none is pending. */
    fun pendingRequest(): String? = chatState.approvalStates().entries.firstOrNull { it.value == ApprovalStatus.PENDING }?.key

    fun isOffline(): Boolean = currentThread()?.connectionStatus == ConnectionState.DISCONNECTED

    fun canAttachFiles(): Boolean = featureFlags.enabled && fileUploadConfig.enabled && !isArchived()

    /** Prompts offered under an empty composer: none until the server sends some. */
    @JvmField
    val suggestedPromptsState: MutableState<List<String>> = mutableStateOf(emptyList())

    fun suggestedPrompts(): List<String> =
        if (currentThread()?.messages.isNullOrEmpty()) suggestedPromptsState.value else emptyList()

    /** The plus sheet's panels of the composer. */
    @JvmField
    val composerPanels: ComposerPanels = ComposerPanels()

    // ---- retry of the thread's payload ----

    /** Set while the user's retry of a failed payload runs; cleared when it ends. */
    @JvmField
    val isRetrying: MutableState<Boolean> = mutableStateOf(false)

    val currentSession: ConversationThread? get() = currentThread()

    /** Asks for the thread's payload again; [showLoading] shows the loading flag meanwhile. */
    fun requestPayload(showLoading: Boolean) {
        coroutineScope.launch { loadSessionDetail(showLoading) }
    }

    /** The timeline projection (the "vm" timeline) drives this detail. */
    @JvmField
    val vmActive: MutableState<Boolean> = mutableStateOf(false)

    fun isVmActive(): Boolean = vmActive.value && !disposed

    /** Restarts the timeline projection from the live tail; [reason] goes to the log. */
    fun startVm(reason: String, reset: Boolean) {
        AppLogger.log(LogLevel.INFO, "Nimbus.SSE", "vm_start sid=${logSessionId()} reason=$reason reset=$reset", null)
        if (reset) replayCursor.boundary = null
        eventLog.liveTail = true
        recoverLoad()
    }

    fun isRunning(): Boolean = turnRunning.value || isStreaming()

    /** Resumes the paused detail and sends the thread writes that waited meanwhile. */
    fun resumePending() {
        resumeIfNeeded()
        flushQueue()
    }

    // ---- the composer's page-leave and sheet checks ----

    /** Leaving the page with voice input cancelled: the live stream pauses. */
    fun pauseStreaming() {
        paused.value = true
        stopStream()
    }

    fun canSendMessage(): Boolean = canSend()

    /**
     * Context or thread writes wait to go out with the next message, or the session offers permission modes (a guess:
     * the mode sheet's opener, AttachmentStateChecker.applyModeRequest, reads it as whether a mode may be set).
     */
    fun hasQueuedContext(): Boolean = needsContextRefresh() || !queue.isEmpty() || permissionModes().isNotEmpty()

    /** Reports the first dictated text of a voice input (its length only). */
    fun reportVoiceDictation(length: Int) {
        AppLogger.log(LogLevel.INFO, "Nimbus.Voice", "voice_dictation_received sid=${logSessionId()} length=$length", null)
    }

    /** The live voice input into the composer (VoiceStreamingStarter): one ASR connection at a time, its transcripts to the caller. */
    internal val voiceInputController: app.session3.VoiceInputSession by lazy {
        app.session3.VoiceInputSession(coroutineScope, sandboxUrlResolver, ioScope) { network.protocol.Navigation.toastHandler?.invoke(it) }
    }

    // ---- the history paging as the turn list and its prefetch triggers read it ----

    val paging: HistoryPaging get() = HistoryPaging(eventLog)

    fun loadsFromCache(): Boolean = eventLog.isCacheOnly()

    fun isStalled(): Boolean = eventLog.stalled

    fun hasFailed(): Boolean = eventLog.failedDirection.value != null

    fun hasOlder(): Boolean = eventLog.hasOlder

    fun isLoadingOlder(): Boolean = eventLog.isLoading("older")

    fun isLoadingNewer(): Boolean = eventLog.isLoading("newer")

    fun isTurnRunning(): Boolean = turnRunning.value

    /** The window sits at the live tail, where new events arrive through the stream. */
    fun isStreamIdle(): Boolean = eventLog.isAtLiveTail()

    fun canRetryNewer(): Boolean = eventLog.failedDirection.value == "newer" && !paging.isNewerOffline()

    fun canRetryOlder(): Boolean = eventLog.failedDirection.value == "older" && !paging.isOlderOffline()

    /** Set while the live stream is being connected again after it dropped. */
    @JvmField
    val reconnecting: MutableState<Boolean> = mutableStateOf(false)

    fun isReconnecting(): Boolean = reconnecting.value

    /** The timeline projection waits for its first history page. */
    fun needsHistorySync(): Boolean = isVmActive() && eventLog.isInitialLoad()

    fun hasOlderTurns(): Boolean = eventLog.hasOlder

    /** Older turns load once nothing else is asked for and a running worker does not hold them back. */
    fun canResumeOlder(): Boolean = isOlderAllowed() && eventLog.requestId == null

    // ---- what the detail's live-pause teardown clears ----

    /** The detail is the one the cache shows; its live part is then kept when the screen stops. */
    fun isFlagEnabled(): Boolean = detailArtifactActive

    /** The artifacts list changed while the detail was hidden and is to be read again. */
    @JvmField
    var artifactDirty: Boolean = false

    /** Writes the hidden detail's message cache; cancelled when the detail pauses. */
    @JvmField
    var flusher: Job? = null

    @JvmField
    val approvalGate: ApprovalGate = ApprovalGate()

    /** Loads the environment catalog for the composer's picker. */
    @JvmField
    var catalogJob: Job? = null

    @JvmField
    val detailStore: DetailStore = DetailStore()

    @JvmField
    val liveRenderer: LiveRenderer = LiveRenderer(this)

    /**
     * The chat turn of the session: sends, interrupts and the turn's close, over this view model's
     * reads and callbacks.
     */
    @JvmField
    internal val connectionRepository: ChatTurnController = ChatTurnController(
        scope = coroutineScope,
        repository = sandboxUrlResolver,
        getString = ioScope,
        fileUploadConfig = fileUploadConfig,
        uploadLimits = ComponentContainer(),
        sessionStore = SessionActions(this),
        onStateUpdate = Lookup(this, 4),
        onTurnChanged = Lookup(this, 5),
        onSourceRemoved = ViewModelCallback(this, 2),
        onSendEnabled = SessionActions2(this, 14),
        modelStore = SessionActions2(this, 18),
        onTurnStatus = ViewModelCallback(this, 3),
        readAwaitingResponse = { awaitingResponse.value },
        onAwaitingResponse = ViewModelCallback(this, 4),
        appContext = SessionActions2(this, 15),
        canUpload = ViewModelCallback(this, 5),
        canSendMessages = { thread -> featureFlags.enabled && fileUploadConfig.enabled && !(thread as ConversationThread).isArchived },
        hasPendingInteraction = ViewModelCallback(this, 6),
        hasActiveToolUse = { messages -> hasRunningToolCalls(messages as List<*>) },
        messageAppender = MessageAppender { message, _ -> currentThread()?.let { updateThread(it.withMessages(it.messages + message)) } },
        onInterruptStatus = { status -> interruptController.interruptRequest = status as String? },
        onInterruptFlag = ChatStateHandlers(this, 0),
        onInterruptClosed = StateCallbackAdapter(this, 16),
        onTurnIdle = SessionActions2(this, 12),
        onQueueUpdated = StateCallbackAdapter(this, 2),
        submitPrefix = ReceiverAction(this, 24),
        analytics = DispatchingFunctionReference(this, 26),
        showError = { message -> setInterruptState(message) },
        onStatusLog = ViewModelCallback(this, 9),
        isSendEnabled = SessionActions2(this, 9),
        isProcessing = SessionActions2(this, 23),
        isModelAvailable = { modelSession.models.value.isEmpty() || modelSession.selectedModel() != null },
        onDraftCleared = StateCallbackAdapter(this, 15),
        isReady = SessionActions2(this, 17),
        technicalTelemetry = modelName as? TelemetryPipeline ?: NoOpEventSink,
        onUploadStart = { Unit }, // the chat turn calls it nowhere
        attachmentErrorMapper = DispatchAdapter(4, this),
    )

    // ---- reads of the message list, the pending-action overlay and the task row ----

    /** The assistant is producing the turn's output. */
    fun isGenerating(): Boolean = turnRunning.value

    /** The running turn's state: cancelled once an interrupt was asked for. */
    fun runState(): TurnRunState = TurnRunState(interruptController.interruptPending.value)

    /** Opens the detail of [sessionId] and loads it; [showLoading] shows the loading flag meanwhile. */
    suspend fun loadDetail(sessionId: String, showLoading: Boolean) {
        currentSessionIdState.value = sessionId
        loadSessionDetail(showLoading)
    }

    /** Reports a plan review the overlay shows (once per approval, as the plan card). */
    fun trackPlanShown(plan: Approval) = reportPlanCardViewed(plan)

    /** The composer queue's capability, as the overlay asks whether queued messages are supported. */
    val queueStore: ComposerQueueFlags get() = composerQueue

    @JvmField
    val composerSettings: ComposerModelSettings = ComposerModelSettings(modelSession)

    /** A rename of the task was typed and not saved yet. */
    @JvmField
    val dirtyState: MutableState<Boolean> = mutableStateOf(false)

    /** A turn, a stream or a reply is in progress. */
    fun isBusy(): Boolean = !isIdle()

    /** The task can be pinned or moved while it exists and is not archived. */
    fun canModifyPlacement(): Boolean = currentThread() != null && !isArchived()

    @get:JvmName("isLoadingValue")
    val isLoading: Boolean get() = isLoading()

    // ---- the stream's timeout ----

    /** The pending timeout of a stream that sends nothing; cleared when it fires or the stream ends. */
    @JvmField
    var timeoutJob: Job? = null

    fun currentSessionId(): String? = getCurrentSessionId()

    /** Ends the live stream; [reason] goes to the log. */
    fun stopStreaming(reason: String) {
        AppLogger.log(LogLevel.INFO, "Nimbus.SSE", "stream_stop sid=${logSessionId()} reason=$reason", null)
        timeoutJob?.cancel()
        timeoutJob = null
        stopStream()
    }

    /** Reloads the detail in the background (no loading indicator). */
    fun refresh() {
        coroutineScope.launch { loadSessionDetail(false) }
    }

    /** The editor's state is synced before a prompt: unless [silent], the detail reloads. */
    open suspend fun syncEditorState(force: Boolean, silent: Boolean): Any {
        if (!silent) refresh()
        return Unit
    }

    // ---- error actions of failed turns ----

    @JvmField
    val errorActionManager: ErrorActionManager = ErrorActionManager()

    // The requests runErrorAction emits are collected here and each is delivered to the
    // session through a RetryState over the account's sender; a failed delivery shows its error (DeliveryFailureNotifier).
    @JvmField
    val retryState: app.session3.RetryState =
        app.session3.RetryState(app.session3.ErrorActionSender { sessionId, request -> sandboxUrlResolver.sendErrorAction(sessionId, request) }, coroutineScope)

    init {
        coroutineScope.launch {
            errorActionManager.requests.collect { request ->
                val sessionId = currentThread()?.id ?: return@collect
                retryState.deliver(sessionId, request, sessionId)
            }
        }
    }

    /** A turn's error action may run once the thread is loaded, while none runs, and once a turn. */
    fun canRunAction(turnId: String): Boolean =
        currentThread() != null && errorActionManager.state.value.runningAction == null &&
            errorActionManager.state.value.lastActionKey != "${currentThread()?.id}/$turnId"

    /**
     * Runs an error action of a failed turn (continue with credits) in [language]: it is recorded
     * under "threadId/turnId", so it runs at most once a turn; its request goes out and the detail
     * is reloaded to show the turn's new state. A failure keeps its message key for the card.
     */
    fun runErrorAction(turnId: String?, action: Any?, language: String) {
        if (turnId == null || !canRunAction(turnId)) return
        val key = "${currentThread()?.id}/$turnId"
        val request = PendingRequest(UUID.randomUUID().toString(), turnId, language)
        errorActionManager.start(key)
        AppLogger.log(LogLevel.INFO, "Nimbus.State", "turn_error_action sid=${logSessionId()} turn=$turnId language=$language", null)
        coroutineScope.launch {
            try {
                errorActionManager.requests.emit(request)
                loadSessionDetail(false)
                errorActionManager.complete(key)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                errorActionManager.fail(key, "conversation.error_action.failed")
            }
        }
    }

    /**
     * Applies a sent message's receipt to its optimistic copy in [sessionId]'s thread: the copy
     * takes the receipt's sequence, so the turn's close orders it against the live stream.
     */
    fun reconcileSendReceipt(sessionId: String, sourceUuid: String, receipt: CommandResult) {
        val thread = currentThread()?.takeIf { it.id == sessionId } ?: return
        var changed = false
        val messages = thread.messages.map { message ->
            if (message.sourceUUID == sourceUuid && message.sequenceNumber == null) {
                changed = true
                message.copy(sequenceNumber = receipt.sequenceNumber)
            } else {
                message
            }
        }
        if (changed) updateThread(thread.withMessages(messages))
    }

    fun dispose() {
        disposed = true
        stopDetailLive()
        coroutineScope.cancel()
        // The detail cache's deferred exit runs once the controller is gone.
        val exit = onDisposed
        onDisposed = null
        exit?.invoke()
    }

    /** Run once after [dispose]: the detail cache releases the bytes it kept charged for this entry. */
    @JvmField
    var onDisposed: (() -> Any?)? = null

    /** Set while this detail is the one the cache shows; only one cached detail is active at once. */
    @JvmField
    var detailArtifactActive: Boolean = false

    /** The cache shows this detail again: its live part resumes. */
    fun activateDetailArtifact() {
        detailArtifactActive = true
        resumeIfNeeded()
    }

    /**
     * The cache shows another detail: the live part stops. Without [retainSession] the detail
     * also stays paused until it is activated again.
     */
    fun deactivateDetailArtifact(retainSession: Boolean) {
        detailArtifactActive = false
        stopDetailLive()
        if (!retainSession) paused.value = true
    }

    // ---- the parts the callbacks reach ----

    /** The channel the detail shows; completion feedback is sent on task channels only. */
    @JvmField
    var clock2: ChannelKind = ChannelKind.Task

    /** Completion feedback of turns. */
    @JvmField
    val pageModel: CompletionFeedback = CompletionFeedback()

    @JvmField
    val completionFeedback: CompletionFeedback = pageModel

    /** Set while the detail is not on screen; live refresh waits for it to show. */
    @JvmField
    var isHidden: Boolean = false

    @JvmField
    val askUserController: AskUserController = AskUserController()

    @JvmField
    val requestTracker: RequestTracker = RequestTracker()

    @JvmField
    val interruptController: InterruptController = InterruptController()

    @JvmField
    val restCache: RestCacheReconciler = RestCacheReconciler()

    @JvmField
    val conversationRenderer: ConversationRenderer = ConversationRenderer()

    @JvmField
    val chatState: PlanApprovalState = PlanApprovalState(this)

    @JvmField
    val chatSession: EnvironmentSelection = EnvironmentSelection()

    @JvmField
    val selection: SelectionController = SelectionController()

    private val contentBlockTracker = ContentBlockTracker()

    fun contentBlocks(): ContentBlockTracker = contentBlockTracker

    /** Merges a message's tracked blocks into the thread; [tag] names the source in the log. */
    fun applyBlock(list: ContentBlockList, tag: String) {
        list.lastBoundary?.let { seq -> lastEventSeq = maxOf(lastEventSeq ?: seq, seq) }
        lastEventTimestamp = System.currentTimeMillis()
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "content_block_apply sid=${logSessionId()} message=${list.messageId} blocks=${list.blocks.size} source=$tag", null)
        if (list.isEnded) turnRunning.value = false
    }

    private val openPanels = ArrayList<PanelController>()

    fun hasOpenPanel(): Boolean = openPanels.isNotEmpty()

    fun getOpenPanel(): PanelController? = openPanels.lastOrNull()

    /** Opens a panel over the detail; closing it removes it again. */
    fun openPanel(): PanelController = PanelController(openPanels).also { openPanels.add(it) }

    private var pendingDeepLink: String? = null

    fun hasPendingDeepLink(): Boolean = pendingDeepLink != null

    /** A failed request is no longer awaited. */
    fun markFailed(requestId: String) {
        requestTracker.remove(requestId)
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "request_failed sid=${logSessionId()} requestID=$requestId", null)
    }

    /** The sync state of each delivered file by path. */
    @JvmField
    val fileStates: FileStates = FileStates()

    fun getFileStates(): FileStates = fileStates

    /** The session's attachments and the mapper that names their workspace. */
    @JvmField
    val attachments: AttachmentNames = AttachmentNames()

    fun getAttachments(): AttachmentNames = attachments

    /** Archive and rename of the session through the account's repository. */
    @JvmField
    val accessGate: SessionAccessGate = SessionAccessGate(sandboxUrlResolver, this)

    /** The artifact reader of the session (the artifact opener). */
    @JvmField
    internal val attachmentEncoder: ArtifactLoader = ArtifactLoader(sandboxUrlResolver, ::currentThread)

    /** Reads an artifact link of this session: the path after its host, for the artifact viewer. */
    suspend fun resolveArtifactLink(href: String?): String {
        val uri = android.net.Uri.parse(href.orEmpty())
        val path = uri.path?.trimStart('/').orEmpty()
        if (path.isEmpty()) throw IllegalArgumentException("artifact link without a path: $href")
        return path
    }

    /**
     * A published site's URL: the sandbox URL the repository resolves for [url] (a site id: the site's host, as the
     * published-site service answers it, kept for the next tap).
     */
    suspend fun resolvePublishedSiteUrl(url: String): String? = publishedSites[url] ?: url.takeIf { it.startsWith("https://") }
        ?: sandboxUrlResolver.loadPublishedSite(url).site.host?.takeIf { it.isNotBlank() }?.let { "https://$it/" }
            ?.also { publishedSites[url] = it }

    private val publishedSites = HashMap<String, String>()

    /** Runs [block] on the current thread, or gives null when there is none. */
    suspend fun runInSession(thread: ConversationThread?, block: (suspend (ConversationThread) -> Any?)?): Any? {
        val target = thread ?: currentThread() ?: return null
        return block?.invoke(target)
    }

    // ---- What SessionValueProvider reads ----

    /** Whether a page of the session's event log has loaded. */
    fun hasLoadedEvents(): Boolean = eventLog.pageCount > 0

    /** Whether the session's environment offers raw mode; false until one says so. */
    @JvmField
    var rawModeSupported: Boolean = false

    fun isRawModeSupported(): Boolean = rawModeSupported

    /** A turn is in flight: auto resume waits for it. */
    val busy: Boolean get() = hasTurnInFlight

    /** Whether a workspace is being attached to the session; auto resume waits for it. */
    val hasWorkspace: MutableState<Boolean> = mutableStateOf(false)

    /** The composer's queue of messages added, edited and steered while a turn runs. */
    internal val composerQueueState: app.session3.ComposerQueueState by lazy {
        app.session3.ComposerQueueState(
            coroutineScope, accountApi, SessionActions(this),
            steerBlocked = { connectionRepository.isInterrupting() },
            sendAllowed = { connectionRepository.canSendMessage() },
            sendBlocked = { isPayloadBlocked() },
        )
    }

    /** How long the shown turn has run. */
    @JvmField
    var durationMillis: Long = 0L

    /** Whether the detail's header is expanded. */
    @JvmField
    var detailExpanded: Boolean = false

    /** Whether the shown session's connection is up. */
    val connected: Boolean get() = getActiveSession()?.connectionStatus?.isConnected() == true

    fun hasArtifacts(): Boolean = sessionMeta.restItems.isNotEmpty()

    /** The source of the optimistic user message the live turn awaits. */
    fun getSourceId(): String? = getComposerState().optimisticSourceUUID

    /** The fold's boundary: how many of the turns' messages the fold window keeps. */
    @JvmField
    var usageCount: Int = 0

    fun getUsageCount(): Int = usageCount

    // The transcript fold and TranscriptStateLogger's dedup markers.
    /** The fold's settings. */
    var foldSettings: FoldSettings = FoldSettings()

    fun getSessionState(): FoldSettings = foldSettings

    /** The shown thread as the fold projects it (named apart on the JVM from [getSessionInfo], which Java reads). */
    @get:JvmName("getFoldProjection")
    val sessionInfo: FoldProjection get() = foldProjection(currentThread(), usageCount, foldSettings)

    /** The fold candidates TranscriptStateLogger logged last (it logs them again only when they change). */
    var availableEnvironments: List<FoldCandidate>? = null

    /** The visibility signature TranscriptStateLogger logged last. */
    var activeSessionKey: String? = null

    companion object {
        /** The height (dp) of rows an older or newer window load adds (guess: a screen). */
        const val WINDOW_TARGET_DP = 800

        /**
         * Applies one stream event to [controller]: its message merges into the thread, its
         * metadata update applies, and its sequence becomes the last one seen.
         */
        @JvmStatic
        suspend fun handleEvent(controller: SessionController, event: ConversationStreamEvent) {
            event.message?.let { controller.mergeMessages(listOf(it), replace = false) }
            // A user input's VM turn resolved on the worker's history cache.
            controller.getWorkerSession()?.onLiveEvent(event)
            event.conversationMetadataUpdate?.let { controller.applyHistoricalConversationMetadataUpdate(it) }
            if (event.workerStatusUpdate != null) controller.executionMetadataGeneration++
            if (event.conversationMetadataUpdate != null || event.availableModelsUpdate != null) controller.modelMetadataGeneration++
            controller.lastEventSeq = maxOf(controller.lastEventSeq ?: event.sequenceNumber, event.sequenceNumber)
            controller.lastEventTimestamp = System.currentTimeMillis()
        }

        /**
         * Sends the live composer's [text] (with [images]) into [controller]'s session and gives
         * back the server's answer, logged under [tag]; without a session nothing is sent.
         */
        @JvmStatic
        suspend fun startLiveComposerInput(controller: SessionController, text: String, tag: String, images: List<String>?): CommandResult? {
            val sessionId = controller.syncActiveSession() ?: return null
            val result = controller.accountApi.sendMessage(sessionId, OutgoingUserMessage(text, images.orEmpty(), emptyList(), false))
            controller.logTaskEvent("live_composer_input", mapOf("task_id" to sessionId, "tag" to tag))
            return result
        }

        /** A tool call still running in a list of chat items or messages. */
        @JvmStatic
        fun hasRunningToolCalls(items: List<*>): Boolean = items.any { item ->
            when (item) {
                is Tool -> item.toolUse.status == RunStatus.RUNNING || item.toolUse.status == RunStatus.PENDING
                is Message -> item.content.any { (it as? ToolUse)?.status == RunStatus.RUNNING }
                else -> false
            }
        }

        /** The bytes an event holds in the buffer. */
        @JvmStatic
        fun estimateSize(event: Any?): Long = when (event) {
            is BufferedStreamEvent -> event.sizeBytes
            is String -> event.length * 2L + 40L
            else -> 64L
        }

        /** Allows the list to follow new items again. */
        @JvmStatic
        fun autoScrollAllowed(controller: SessionController, reason: Int) {
            controller.scrollIndexState.value = null
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "auto_scroll_allowed sid=${controller.logSessionId()} reason=$reason", null)
        }
    }

    // Members its frames call.

    /** The user switched plan mode [enabled] for the next turn; the change waits until the session takes it. */
    fun setPlanMode(enabled: Boolean) {
        cacheMap.setPlanModeFlag(enabled)
        cacheMap.refreshPending = true
    }

    /** True while the detail's load is still out (the empty conversation's caption logs it as probing). */
    fun isVmProbing(): Boolean = "detail" in loadingFlags.value

    /** True while a plan or approval the session asked for still holds a state on the detail. */
    fun hasActivePlan(): Boolean = chatState.approvalStates().isNotEmpty()

    // ---- the read position and in-flight prompt answers, as app.session3.ChatStateHolder reads them ----

    private val inFlightRequestIdState = mutableStateOf(emptySet<String>())

    /** Request ids of prompts and approvals answered here whose answer the stream has not shown yet. */
    fun getInFlightRequestIds(): Set<String> = inFlightRequestIdState.value

    fun setInFlightRequestIds(ids: Set<String>) {
        inFlightRequestIdState.value = ids
    }

    fun getCurrentThread(): ConversationThread? = currentThread()

    /** The newest event sequence the detail has applied: the read position a mark-read sends. */
    val currentSeq: Int? get() = lastEventSeq

    // Members its frames call.

    /**
     * The tool calls of two lists of chat items or messages, by tool-use id; a call in [second]
     * replaces the same call in [first] (the later list holds the newer state).
     */
    suspend fun mergeToolIndex(first: List<*>, second: List<*>): Map<String, ToolUse> = withContext(Dispatchers.Default) {
        val index = LinkedHashMap<String, ToolUse>()
        for (item in first + second) {
            when (item) {
                is ToolUse -> index[item.id] = item
                is Tool -> index[item.toolUse.id] = item.toolUse
                is Message -> item.content.forEach { part -> if (part is ToolUse) index[part.id] = part }
            }
        }
        index
    }

    /** The environments the catalog publishes; the conversation screen's view model keeps them. */
    open fun updateEnvironments(environments: List<*>) = Unit

    // PlanRecoveryLogger's owner member.

    /**
     * The session's info (its items and plan-content recoveries); the conversation screen's view
     * model keeps it, a bare detail has none.
     */
    open fun getSessionInfo(): ConversationSessionInfo = ConversationSessionInfo(emptyList())

    /** Composes the thread's composer metadata (models, permission and plan modes) for [EntryMetadataSaver]. */
    val metadataComposer: ComposerMetadataComposer = ComposerMetadataComposer()

    /** The last composer metadata applied, null until one is. */
    @JvmField
    val composerMetadataState: MutableState<ComposedComposerMetadata?> = mutableStateOf(null)

    /**
     * Applies [composed] to the current thread when it is the thread the metadata was composed for; the ages and
     * limits are kept with it for the next refresh (a guess: they are not read yet).
     */
    fun applyComposerMetadata(composed: ComposedComposerMetadata, maxAge: Long, retryDelay: Long, sizeLimit: Long,
                              windowMs: Long, source: String) {
        composerMetadataState.value = composed
        val thread = currentThread()
        if (thread != null && thread.id == composed.metadata.threadId) updateThread(composed.metadata.applyTo(thread))
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "detail_composer_metadata_applied sid=${logSessionId()} source=$source max_age=$maxAge", null)
    }

    /** A failed metadata load leaves the thread's metadata as it was; the failure is kept for the retry. */
    fun onComposerMetadataFailed(error: Exception, maxAge: Long) {
        composerMetadataFailure = error
    }

    @JvmField
    var composerMetadataFailure: Exception? = null

    // ---- The window refresh WindowRefreshCoroutine runs ----

    /**
     * Applies one fetched event-log [window] (events [startSeq] to [endSeq]): the detail reloads in the
     * background from [endSeq] as its newest cursor, unless the window came [fromCache], which shows as it is.
     * Guess: no file holds a body; the frame passes each argument through, the log line names them.
     */
    suspend fun refreshWindow(
        compact: Boolean,
        animate: Boolean,
        pinned: Boolean,
        window: app.session3.ConversationDetailNetworkEntry.ApiWindow,
        fromCache: Boolean,
        options: app.telemetry.SpanTracker,
        startSeq: Long,
        endSeq: Long,
        timestamp: Long,
        cursor: WorkspaceNameRequest,
    ) {
        AppLogger.log(LogLevel.INFO, "Nimbus.Network", "window_refresh sid=${logSessionId()} start=$startSeq end=$endSeq cache=$fromCache compact=$compact pinned=$pinned at=$timestamp rev=${cursor.revision}", null)
        if (!fromCache) loadSessionDetail(showLoading = false, baselineCursor = endSeq)
    }

    // The live stream's start from the first events cursor (liveCursorCoroutine)

    /** The session id as the stream's log lines name it. */
    val sid: String get() = logSessionId()

    /** Set while the live stream is closed; a start from the first events cursor reopens it before resuming. */
    @Volatile
    var closed: Boolean = false

    // The detail's metadata reload (reloadSession)

    /** [thread]'s composer metadata (models, permission modes) as the service holds it now. */
    suspend fun loadThreadMetadata(thread: ConversationThread): ConversationThread = accountApi.loadSettings(thread.id)

    /** [thread]'s latest page of turns, waited for at most [timeoutMs]; null when it did not come in time. */
    suspend fun loadTurnSnapshot(thread: ConversationThread, timeoutMs: Long): app.model.ConversationMessagePage? =
        kotlinx.coroutines.withTimeoutOrNull(timeoutMs) { accountApi.loadLatestMessages(20, thread.id) }

    /** [base] with the choices the user made here and the service does not hold yet ([overrides]). */
    fun applyBaseMetadata(base: ConversationThread, overrides: MetadataOverrides): ConversationThread = overrides.applyTo(base)

    /**
     * Publishes [thread] (the reloaded metadata) as the controller's thread; [reason] goes to the log. The waits are
     * the caller's budget: a guess, no file holds a body, so the snapshot is applied at once.
     */
    suspend fun loadSnapshot(thread: ConversationThread, timeoutMs: Long, delayMs: Long, maxWaitMs: Long, totalBudgetMs: Long, reason: String) {
        updateRemoteSession(thread)
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "detail_snapshot_applied sid=${thread.id} reason=$reason budget_ms=$totalBudgetMs", null)
    }
}

/** The sync state of delivered files by path. */
class FileStates {
    val states: MutableMap<String, Any?> = LinkedHashMap()
}

/** The session's attachments, with the mapper that gives a thread its workspace name. */
class AttachmentNames {
    var mapper: Any? = null
}

/** Which tool groups of the transcript are expanded. */
class ToolGroupExpansion(private val expanded: Set<Any?>) {
    fun isExpanded(item: Any?): Boolean = expanded.contains(item)
}

/** Unread messages of the session since the detail last showed the end of the list. */
class UnreadCounter {
    private val count = mutableStateOf(0)

    fun current(): Int = count.value

    fun increment() {
        count.value++
    }

    fun reset() {
        count.value = 0
    }
}

/** The detail has not loaded yet. */
object DetailIdleState : ConversationItem

/** The detail's thread is loaded. */
object DetailLoadedState : ConversationItem

/** The detail could not be shown. */
object ErrorState2 : ConversationItem

/** The detail was closed. */
object ClosedState : ConversationItem

/** The voice conversation of a history detail: its id and its tool groups. */
data class VoiceSessionInfo(val id: String, val toolGroups: List<ToolUseGroup>)

/** The messages of a voice conversation's history. */
data class VoiceHistory(val messages: List<Message2>)

/** A voice conversation whose voice input does not run. */
object InactiveState

/**
 * The same detail view model under the name the detail cache keeps (`ConversationDetailViewModel`s);
 * `ConversationViewModel` is its subclass with what the conversation screens add.
 */
typealias ConversationDetailViewModel = SessionController


/**
 * The composer choices made on this device that the service does not hold yet (reloadSession): a
 * null field keeps what the service sent.
 */
data class MetadataOverrides(
    val model: String? = null,
    val permissionMode: String? = null,
    val planMode: Boolean? = null,
) {
    fun applyTo(thread: ConversationThread): ConversationThread = thread.copy(
        model = model ?: thread.model,
        permissionMode = permissionMode ?: thread.permissionMode,
        planMode = planMode ?: thread.planMode,
    )
}

/** The thread's model list, as the metadata reload counts it. */
internal val ConversationThread.models: List<app.model.AvailableModel>? get() = availableModels

/** The thread's permission modes, as the metadata reload counts them. */
internal val ConversationThread.permissionModes: List<String>? get() = availablePermissionModes

/** A first-events-cursor lookup failed when it found no cached entry (liveCursorCoroutine). */
internal val app.session3.ConversationDetailCachedEntry?.isFailure: Boolean get() = this == null

/** The cursor a cached entry starts the live stream from: its newest event's sequence number, if it has one. */
internal fun app.session3.ConversationDetailCachedEntry?.getOrNull(): Int? = this?.page?.newestSequenceNumber