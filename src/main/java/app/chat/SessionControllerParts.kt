package app.chat

import app.model.CachePolicy
import app.model.ArtifactStatus
import app.model.ArtifactKeyType
import app.model.ArtifactVersionToken
import app.model.ArtifactFileRequest
import app.model.ArtifactLocalFile
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.account.AccountApi
import app.model.AvailableModel
import app.model.AvailableModelsUpdate
import app.model.AvailablePermissionModesUpdate
import app.model.ComposerQueueCapability
import app.model.ConversationControlResponse
import app.model.ConversationMetadataUpdate
import app.model.ConversationThread
import app.model.OutgoingUserMessage
import app.model.ConnectionState
import app.model.RemoteEnvironment
import app.model.Message2
import app.session3.Reaction
import app.session3.ErrorActionState
import app.model.PendingRequest
import app.model.VmSourceIdentity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// The parts of SessionController that its callers reach through one of its fields.

/**
 * The live turn's state as the composer shows it (its boundary, the source of its optimistic user message, whether
 * its projection ended): the [app.model.ConversationLiveTurnCompletion], which Lookup sets.
 */
typealias LiveTurnState = app.model.ConversationLiveTurnCompletion

/** One stream event held until a turn claims it, with the bytes it holds. */
data class BufferedStreamEvent(
    val sequence: Long,
    val payload: Any?,
    val sizeBytes: Long,
)

/** Where the next replay of the stream starts. */
class ReplayCursor {
    var sequence: Long? = null
    var boundary: Any? = null
}

/** Sequences of events that came through the older (non-VM) stream form. */
class CompatEventTracker {
    val sequences: MutableSet<Long> = LinkedHashSet()

    fun isTracked(sequence: Long): Boolean = sequences.contains(sequence)
}

/** Context entries held back while the session replays; counted and released together. */
class ContextCollector {
    private val entries = ArrayList<Any?>()

    val count: Int get() = entries.size

    fun add(entry: Any?) {
        entries.add(entry)
    }

    fun clear() {
        entries.clear()
    }

    /** The first collected stream event that [predicate] accepts (PendingReplayJob looks events up by id). */
    fun firstOrNull(predicate: (app.model.ConversationStreamEvent) -> Boolean): app.model.ConversationStreamEvent? =
        entries.filterIsInstance<app.model.ConversationStreamEvent>().firstOrNull(predicate)
}

/** Items the stream sent for turns not yet known. */
class PendingItemStore {
    val items: MutableList<Any?> = ArrayList()
}

/**
 * The sandbox boot banner: its state, and the job that times it out. [resolveString] words the
 * timeout message.
 */
class BootBanner(val scope: CoroutineScope, val resolveString: (Int) -> String = { "" }) {
    val state: MutableState<CloudSandboxBootUiState> = mutableStateOf(CloudSandboxBootUiState.DEFAULT)
    var timeoutJob: Job? = null

    /** The state, under the name the timeout writes it. */
    val uiState: MutableState<CloudSandboxBootUiState> get() = state

    fun currentState(): CloudSandboxBootUiState = state.value

    fun clock(): Long = System.currentTimeMillis()

    /** Waits until [deadline] and marks a boot still in progress as timed out. */
    suspend fun expireAt(deadline: Long) {
        TimedOutUpdater(deadline, this).run()
        timeoutJob = null
    }
}

/** The session's workspace as the detail shows it: its models, mode, sandbox boot and notices. */
class WorkspaceState(private val controller: SessionController) {
    var installFailureShown: Boolean = false
    val bootUi: BootBanner = BootBanner(controller.coroutineScope) { controller.ioScope(it) }
    val models: MutableState<List<*>> = mutableStateOf(emptyList<Any?>())
    val currentModelId: MutableState<String?> = mutableStateOf(null)
    val permissionMode: MutableState<String?> = mutableStateOf(null)
    val planMode: MutableState<Boolean?> = mutableStateOf(null)

    fun getString(id: Int): String = controller.ioScope(id)

    fun showMessage(text: String) = controller.messenger.showMessage(text)

    /**
     * The message a new boot banner is anchored to, by the launch kind [stage]: the ActionLambda case 3
     * over the controller.
     */
    internal fun bootLabels(stage: app.model.LaunchKind): CloudSandboxBootAnchor =
        ActionLambda(3, controller).invoke(stage) as CloudSandboxBootAnchor

    /** Takes the fields the update carries; a live update also updates the composer queue. */
    fun applyMetadataUpdate(update: ConversationMetadataUpdate, live: Boolean) {
        update.currentModelId?.let { currentModelId.value = it }
        update.availableModels?.let { models.value = it }
        update.currentPermissionMode?.let { permissionMode.value = it }
        update.currentPlanMode?.let { planMode.value = it }
        if (live) update.composerQueueCapability?.let { controller.composerQueue.updateCapability(it) }
    }

    fun applyModelsUpdate(update: AvailableModelsUpdate, live: Boolean) {
        models.value = update.models
        currentModelId.value = update.currentModelId
        if (live) controller.modelSession.models.value = update.models.filterIsInstance<AvailableModel>()
    }
}

/** What the session's composer queue supports. */
class ComposerQueueFlags {
    val capability: MutableState<ComposerQueueCapability?> = mutableStateOf(null)

    fun updateCapability(value: ComposerQueueCapability) {
        capability.value = value
    }

    /** The session takes queued messages. */
    fun isQueueSupported(): Boolean = capability.value?.supported == true
}

/** The session's models and the one selected. */
class ModelSession {
    val models: MutableState<List<AvailableModel>> = mutableStateOf(emptyList())
    val selected: MutableState<AvailableModel?> = mutableStateOf(null)

    fun modelPreferences(): List<AvailableModel> = models.value

    fun selectedModel(): AvailableModel? = selected.value ?: models.value.firstOrNull { it.isDefault }
}

/** Composer limits and switches of the account. */
class ComposerFeatureFlags {
    /** Remote file upload is offered. */
    var enabled: Boolean = true
    var maxAttachmentCount: Int = 10
}

/** Resolves string resources and shows short notices over the detail. */
class SessionMessenger(val getString: (Int) -> String) {
    val notice: MutableState<String?> = mutableStateOf(null)
    val showMessage: (String) -> Unit = { text -> notice.value = text }
}

/**
 * The hold-to-talk gesture of the detail's voice input: it starts and resets the input and
 * recognizes the audio it captured.
 */
class GestureTracker(messenger: SessionMessenger) {
    @JvmField val getString: (Int) -> String = messenger.getString
    @JvmField val showMessage: (String) -> Unit = messenger.showMessage
    val active: MutableState<Boolean> = mutableStateOf(false)
    private var captured: ByteArray? = null

    fun start() {
        active.value = true
        captured = null
    }

    fun capture(bytes: ByteArray) {
        captured = bytes
    }

    fun reset() {
        active.value = false
        captured = null
    }

    /** True when [bytes] are the audio this gesture captured. */
    fun matches(bytes: ByteArray): Boolean = captured?.contentEquals(bytes) == true

    /** While a recording runs, its speech is being transcribed. */
    fun isTranscribing(): Boolean = active.value

    /** Whether the transcript is being polished. */
    val polishing: MutableState<Boolean> = mutableStateOf(false)

    fun isPolishing(): Boolean = polishing.value
}

/**
 * Control responses of the session by request id, and the composer state of the environment they
 * run on: the environment picked for the session, its models and permission modes, plan mode, and
 * the composer's send state that a change of environment resets. ([workerState] is the
 * controller's: where the composer writes.)
 */
class ControlResponseCache(private val workerState: () -> ComposerTarget = { PendingSession }) {
    private val responses = LinkedHashMap<String, ConversationControlResponse>()

    /** Whether a response is cached under [requestId] (a new task's create stops once its request has one). */
    operator fun contains(requestId: String): Boolean = requestId in responses

    /** The environment the session runs on, as the new-task picker last applied it. */
    val environmentState: MutableState<RemoteEnvironment?> = mutableStateOf(null)

    var environment: RemoteEnvironment?
        get() = environmentState.value
        set(value) {
            environmentState.value = value
        }
    val version: MutableState<Int> = mutableStateOf(0)

    /** Where the composer writes; only a live session ([ActiveSession]) carries picker state over. */
    fun activeSession(): ComposerTarget = workerState()

    /** Bumped on every change of environment, so work started for an earlier one sees it is stale. */
    var environmentGeneration: Int = 0

    /** The environment switch in flight, and the target it switches to. */
    var pendingJob: Job? = null
    var pendingTarget: Any? = null

    val loadingState: MutableState<Boolean> = mutableStateOf(false)

    fun setLoading(loading: Boolean) {
        loadingState.value = loading
    }

    /** A plan-mode change the user asked for that still waits for the session. */
    var refreshPending: Boolean = false

    /** Plan mode: null hides it, false shows it switched off. */
    val planModeState: MutableState<Boolean?> = mutableStateOf(null)

    fun setPlanModeFlag(value: Boolean?) {
        planModeState.value = value
        if (value == null) refreshPending = false
    }

    /** The plan mode a pending change keeps (off when none is set). */
    fun canRefresh(): Boolean = planModeState.value ?: false

    /** The models the environment offers, the current one, and whether it runs session modes. */
    val modelsState: MutableState<AvailableModelsUpdate?> = mutableStateOf(null)
    val sessionModeSupported: MutableState<Boolean> = mutableStateOf(false)

    fun emitModels(update: AvailableModelsUpdate, supportsSessionMode: Boolean) {
        modelsState.value = update
        sessionModeSupported.value = supportsSessionMode
        version.value++
    }

    /** The models of the last update (empty before one). */
    fun models(): List<AvailableModel> = modelsState.value?.models.orEmpty().filterIsInstance<AvailableModel>()

    /** The current model of the last update, null before one or when it names none of its models (ChatRequestBuilder). */
    fun currentModel(): AvailableModel? = modelsState.value?.let { update -> models().firstOrNull { it.modelId == update.currentModelId } }

    /** Set once the user picked a permission mode; a switch of workspace then keeps it. */
    var permissionLockState: Boolean = false

    val permissionModesState: MutableState<AvailablePermissionModesUpdate?> = mutableStateOf(null)

    /**
     * The environment's permission modes. With [fromUser] the pick also locks the mode; [hidden]
     * (when not null) sets whether the picker is hidden.
     */
    fun emitPermissionModes(update: AvailablePermissionModesUpdate, fromUser: Boolean, hidden: Boolean?) {
        permissionModesState.value = update
        if (fromUser) permissionLockState = true
        if (hidden != null) permissionModesHidden.value = hidden
        version.value++
    }

    val permissionModesHidden: MutableState<Boolean> = mutableStateOf(false)

    // ApplySelection's call.
    /** The user picks [mode] from the environment's permission modes (the pick locks it, as [emitPermissionModes] does). */
    fun selectPermissionMode(mode: String) {
        emitPermissionModes(AvailablePermissionModesUpdate(permissionModesState.value?.permissionModes.orEmpty(), mode), true, null)
    }

    // The composer's send state, reset when the environment changes under a live session.

    var pendingAttachments: Any? = null
    val queueState: MutableState<List<*>> = mutableStateOf(emptyList<Any?>())
    val optimisticState: MutableState<Boolean> = mutableStateOf(false)
    val requestIdState: MutableState<String?> = mutableStateOf(null)
    val queuedMessagesState: MutableState<List<Any?>> = mutableStateOf(emptyList())
    val activeToolNameState: MutableState<String?> = mutableStateOf(null)

    fun setQueue(items: List<*>) {
        queueState.value = items
    }

    fun setOptimistic(value: Boolean) {
        optimisticState.value = value
    }

    fun setRequestId(requestId: String?) {
        requestIdState.value = requestId
    }

    fun setActiveToolName(name: String?) {
        activeToolNameState.value = name
    }

    fun store(response: ConversationControlResponse) {
        responses[response.requestID] = response
        version.value++
    }

    fun get(requestId: String): ConversationControlResponse? = responses[requestId]

    fun snapshot(): List<ConversationControlResponse> = responses.values.toList()

    fun clear() {
        responses.clear()
        version.value++
    }

    // The environments' model directory (newest generation wins) and the model list it resets.

    val directoryState: MutableState<app.model.ModelManagementDirectory?> = mutableStateOf(null)

    /** Where the composer writes, as the directory's collector asks for it. */
    fun currentState(): ComposerTarget = workerState()

    /** The models loaded for the environment (empty before an update). */
    fun items(): List<AvailableModel> = models()

    /** The environment the models belong to. */
    val sourceId: String? get() = environment?.id

    /** The environment switch in flight (null when none is). */
    fun pendingCursor(): Any? = pendingTarget

    /** Models re-read under the new directory: the current update shows again. */
    fun refreshItems() {
        modelsState.value?.let { emitModels(it, sessionModeSupported.value) }
    }

    /** The merged models replace those of the current update. */
    fun applyMerge(merged: List<AvailableModel>) {
        modelsState.value?.let { modelsState.value = it.copy(models = merged) }
    }

    fun notifyChanged() {
        version.value++
    }

    fun count(): Int = responses.size

    fun isEmpty(): Boolean = responses.isEmpty()

    fun refresh() {
        version.value++
    }

    /** Null until an environment is picked for the session. */
    fun currentEnvironment(): RemoteEnvironment? = environmentState.value

    // The composer's mode picker.

    /** The user picked permission mode [mode] among the environment's modes: it becomes current and stays locked. */
    fun selectMode(mode: String) {
        val modes = permissionModesState.value ?: return
        emitPermissionModes(AvailablePermissionModesUpdate(modes.permissionModes, mode), fromUser = true, hidden = null)
    }
}

/** The model switch the control responses confirm. */
class ModelSwitchState {
    val currentModel: MutableState<String?> = mutableStateOf(null)
    val error: MutableState<String?> = mutableStateOf(null)

    fun update(response: ConversationControlResponse) {
        if (response.succeeded) {
            response.currentModel?.let { currentModel.value = it }
            error.value = null
        } else {
            error.value = response.errorMessage
        }
    }
}

/** Threads waiting to be written, with the sequence each was received at. */
class ThreadWriteQueue {
    private val entries = ArrayDeque<Pair<ConversationThread, Long>>()

    fun enqueue(thread: ConversationThread, sequence: Long) {
        entries.removeAll { it.first.id == thread.id && it.second <= sequence }
        entries.addLast(thread to sequence)
    }

    fun isEmpty(): Boolean = entries.isEmpty()

    fun poll(): Pair<ConversationThread, Long>? = entries.removeFirstOrNull()

    /** The threads still waiting, oldest first. */
    fun snapshot(): List<ConversationThread> = entries.map { it.first }
}

/**
 * The artifacts list's paging, one value per state (ArtifactListFetcher copies it as each page
 * arrives): the session it lists, the files loaded so far, offset of the next page, whether more exist, what is
 * loading and the last error with the offset that failed.
 */
data class ArtifactListPaging(
    val sessionID: String? = null,
    val restItems: List<app.model.ArtifactListItem> = emptyList(),
    val hasMore: Boolean = true,
    val nextOffset: Int = 0,
    val isLoadingInitial: Boolean = false,
    val isLoadingMore: Boolean = false,
    val isRefreshing: Boolean = false,
    val error: ErrorMessage? = null,
    val failedOffset: Int? = null,
) {
    /** A first page of the session has arrived (a failed first page leaves the initial load marked). */
    val initialized: Boolean get() = sessionID != null && !isLoadingInitial

    val loading: Boolean get() = (isLoadingInitial && error == null) || isLoadingMore || isRefreshing

    /** A page from [offset] of [sessionId]'s list is asked for: a first page starts over, a later one loads more. */
    fun request(sessionId: String, offset: Int): ArtifactListPaging =
        if (sessionId != sessionID) ArtifactListPaging(sessionID = sessionId, isLoadingInitial = true)
        else if (offset == 0) copy(isRefreshing = initialized, isLoadingInitial = !initialized, error = null, failedOffset = null)
        else copy(isLoadingMore = true, error = null, failedOffset = null)
}

/** One request for a page of artifacts. */
data class ArtifactListRequest(val sessionId: String, val offset: Int, val trigger: String)

/** The event log's pager: a window of pages that follows the live tail unless moved back. */
class EventLogPager {
    @JvmField var pageCount: Int = 0
    /** Whether older pages can load, as the session's flow reports it. */
    val canLoadMoreState: MutableState<Boolean> = mutableStateOf(false)

    fun setPageCount(count: Int) {
        pageCount = count
    }
    var requestId: String? = null
    @JvmField var hasOlder: Boolean = false
    var oldestCursor: Any? = null
    var newestCursor: Any? = null
    var liveTail: Boolean = true
    val requests: MutableState<EventPageRequest?> = mutableStateOf(null)

    fun isAtLiveTail(): Boolean = liveTail

    fun setHasOlder(value: Boolean) {
        hasOlder = value
    }

    fun refreshWindow() {
        liveTail = true
        ask("latest", null)
    }

    fun loadOlder(cursor: Any?, allowed: Boolean) {
        if (!allowed || !hasOlder) return
        liveTail = false
        ask("older", cursor)
    }

    fun loadNewer(cursor: Any?) {
        ask("newer", cursor)
    }

    private fun ask(direction: String, cursor: Any?) {
        val id = "events:$direction:${pageCount + 1}"
        requestId = id
        requests.value = EventPageRequest(id, direction, cursor)
    }

    /** A page arrived for [id]; the pager leaves the request state. */
    fun completed(id: String, older: Boolean) {
        if (requestId == id) requestId = null
        hasOlder = older
        pageCount++
        failedDirection.value = null
        offlineDirections = offlineDirections - (requests.value?.direction ?: "")
        stalled = false
        if (requests.value?.direction == "latest") stale = false
    }

    /** The direction whose last page failed ("older", "newer" or "latest"); null when none did. */
    val failedDirection: MutableState<String?> = mutableStateOf(null)

    /** Directions that cannot load while the device is offline. */
    var offlineDirections: Set<String> = emptySet()

    /** The request [id] failed; [offline] marks its direction blocked until the device is back online. */
    fun failed(id: String, offline: Boolean) {
        val direction = requests.value?.direction ?: return
        if (requestId == id) requestId = null
        failedDirection.value = direction
        if (offline) offlineDirections = offlineDirections + direction
    }

    /** A page request runs for [direction]. */
    fun isLoading(direction: String): Boolean = requestId != null && requests.value?.direction == direction

    /** The window no longer matches the live stream (events arrived while it was not at the tail). */
    var stale: Boolean = false

    fun isStale(): Boolean = stale

    /** A request runs for longer than the pager waits for it. */
    var stalled: Boolean = false

    /** The first page is still being asked for. */
    fun isInitialLoad(): Boolean = pageCount == 0 && requestId != null

    /** Pages newer than the window exist (it was moved off the live tail). */
    fun hasNewerWindow(): Boolean = !liveTail

    fun getPageCount(): Int = pageCount

    /** The window shows cached pages only; nothing is fetched until it goes live again. */
    var cacheOnly: Boolean = false

    fun isCacheOnly(): Boolean = cacheOnly

    /** The detail paused: the request in flight is dropped; the window goes back to the live tail next time. */
    fun close() {
        requestId = null
        requests.value = null
        stalled = false
        liveTail = true
    }
}

/** The history paging as the turn list reads it: which directions are offline or loading. */
class HistoryPaging(private val pager: EventLogPager) {
    fun isNewerOffline(): Boolean = "newer" in pager.offlineDirections

    fun isOlderOffline(): Boolean = "older" in pager.offlineDirections

    fun isOlderLoading(): Boolean = pager.isLoading("older")
}

/** One request for a page of events. */
data class EventPageRequest(val id: String, val direction: String, val cursor: Any?)

/**
 * Runs the controller's actions one at a time and holds the replay markers of the live
 * refresh.
 */
class ActionLock {
    private val mutex = Mutex()
    var pendingSessionId: String? = null
    var pendingReset: Boolean = false
    var resetIndex: Int = 0
    val liveRefresh: MutableState<Boolean> = mutableStateOf(false)
    private var runs = 0

    fun run() {
        runs++
    }

    suspend fun <T> withExclusiveLock(block: suspend () -> T): T = mutex.withLock { block() }

    /** A replay may resume only while no other action holds the lock. */
    fun replayGuard(): Boolean = !mutex.isLocked

    fun resetTo(index: Int, keepPending: Boolean) {
        resetIndex = index
        if (!keepPending) {
            pendingSessionId = null
            pendingReset = false
        }
    }

    /** Where [processSseEvent] applies a stream event; the session controller sets it to its own event handling. */
    var eventSink: (suspend (app.model.ConversationStreamEvent) -> Unit)? = null

    /** Applies a replayed stream event to the session (PendingReplayJob). */
    suspend fun processSseEvent(event: app.model.ConversationStreamEvent) {
        eventSink?.invoke(event)
    }

    /** Whether a live refresh runs (SessionValueProvider reads it). */
    fun refresh(): Boolean = liveRefresh.value

    /** How the waiting turn shows: whether its body streams. */
    internal val presentationState: MutableState<app.session3.ConversationWaitingPresentation> =
        mutableStateOf(app.session3.ConversationWaitingPresentation())

    fun startLiveRefresh() {
        liveRefresh.value = true
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "live_refresh_start index=$resetIndex", null)
    }
}

/** The controller kept for reuse: each wake bumps [wakes], which its readers observe. */
class ReuseController {
    val wakes: MutableState<Int> = mutableStateOf(0)

    fun wake() {
        wakes.value = wakes.value + 1
    }
}

/** The ask-user and feedback panel of the detail: whether it shows, and each turn's reaction. */
class AskUserController {
    val visible: MutableState<Boolean> = mutableStateOf(false)
    val reactions: MutableState<Map<String, Reaction>> = mutableStateOf(emptyMap())

    fun isOpen(): Boolean = visible.value

    fun setVisible(show: Boolean, animate: Boolean) {
        visible.value = show
    }

    /** Choosing the reaction a turn already has clears it; another reaction replaces it. */
    fun toggleFeedback(conversationTurnId: String, newReaction: Reaction) {
        val current = reactions.value
        reactions.value = if (current[conversationTurnId] == newReaction) {
            current - conversationTurnId
        } else {
            current + (conversationTurnId to newReaction)
        }
    }
}

/** Completion feedback of turns: the event ids sent, and the feedback being shown. */
class CompletionFeedback {
    val shown: MutableState<Any?> = mutableStateOf(null)
    private val sent = LinkedHashSet<String>()

    /** Feedback for one completed turn is sent once. */
    fun sendFeedback(messageId: String) {
        if (sent.add(messageId)) shown.value = messageId
    }

    fun show(feedback: Any?) {
        shown.value = feedback
    }
}

/** States of the requests the session sent, by request id. */
class RequestTracker {
    private val states = HashMap<String, Any>()

    fun stateOf(requestId: String?): Any? = requestId?.let { states[it] }

    fun update(requestId: String, state: Any) {
        states[requestId] = state
    }

    fun remove(requestId: String) {
        states.remove(requestId)
    }
}

/** The interrupt of the running turn: whether one is asked for, pending, and for which messages. */
class InterruptController {
    private val interrupting = mutableStateOf(false)
    val interruptPending: MutableState<Boolean> = mutableStateOf(false)
    var interruptRequest: String? = null
    var interruptGeneration: Long = 0L
    var interruptedIds: Set<String> = emptySet()
    var interruptTimeoutJob: Job? = null
    val state: MutableState<Boolean> = mutableStateOf(false)

    fun isInterrupting(): Boolean = interrupting.value

    fun setInterrupting(value: Boolean) {
        interrupting.value = value
    }

    fun logTransition(field: String, from: Boolean, to: Boolean, reason: String) {
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "interrupt_transition field=$field from=$from to=$to reason=$reason", null)
    }

    /** Publishes whether an interrupt is in progress or pending. */
    fun publishState() {
        state.value = interrupting.value || interruptPending.value
    }
}

/** Session ids whose REST cache waits to be reconciled with the stream. */
class RestCacheReconciler {
    val pending: MutableState<Set<String>> = mutableStateOf(emptySet())

    fun scheduleReconciliation(sessionId: String, force: Boolean) {
        if (force || sessionId !in pending.value) pending.value = pending.value + sessionId
    }
}

/** The tool calls of the thread shown as running, and their output previews. */
class ConversationRenderer {
    val runningStatus: MutableState<Map<String, Set<String>>> = mutableStateOf(emptyMap())
    val previews: MutableState<Map<String, Any?>> = mutableStateOf(emptyMap())

    fun markRunningStatus(sessionId: String, toolUseIds: Set<String>) {
        runningStatus.value = runningStatus.value + (sessionId to toolUseIds)
    }

    fun mergeToolOutputPreviewIntoThread(preview: Any?, sessionId: String) {
        previews.value = previews.value + (sessionId to preview)
    }
}

/** Content blocks of the streamed messages: each message's blocks, and whether it ended. */
class ContentBlockTracker {
    private val lists = LinkedHashMap<String, ContentBlockList>()

    fun isActive(): Boolean = lists.values.any { !it.isEnded }

    /** Adds the message's block at [boundary]; a message that carries a stop reason ends its list. */
    fun track(message: Message2, boundary: Int?): ContentBlockList {
        val list = lists.getOrPut(message.messageId) { ContentBlockList(message.messageId) }
        list.blocks.add(message)
        boundary?.let { list.lastBoundary = it }
        if (message.stopReason != null) list.isEnded = true
        return list
    }
}

/** The blocks of one streamed message. */
class ContentBlockList(val messageId: String) {
    val blocks: MutableList<Message2> = ArrayList()
    var isEnded: Boolean = false
    var lastBoundary: Int? = null
}

/** The plan approvals of the thread and the decisions sent for them. */
class PlanApprovalState(private val controller: SessionController) {
    private val states = mutableStateOf<Map<String, Any>>(emptyMap())
    val scope: CoroutineScope get() = controller.coroutineScope

    fun approvalStates(): Map<String, Any> = states.value

    fun setApprovalStates(value: Map<String, Any>) {
        states.value = value
    }

    fun currentThread(): ConversationThread? = controller.currentThread()

    fun track(event: String, properties: Map<String, Any?>) = controller.trackTaskEvent(event, properties)
}

/** The environment and mode picked for the session. */
class EnvironmentSelection {
    val viewState: MutableState<RemoteEnvironment?> = mutableStateOf(null)
    val workspaces: MutableState<List<*>> = mutableStateOf(emptyList<Any?>())
    val planMode: MutableState<Boolean> = mutableStateOf(false)
    val modelSnapshot: MutableState<Any?> = mutableStateOf(null)
    val models: MutableState<List<*>> = mutableStateOf(emptyList<Any?>())
    var session: Any? = null

    val selectedEnvironment: RemoteEnvironment? get() = viewState.value

    fun currentSession(): Any? = session

    fun applyWorkspace(value: List<*>) {
        workspaces.value = value
    }

    fun setPlanMode(value: Boolean) {
        planMode.value = value
    }

    fun setModelSnapshot(value: Any?) {
        modelSnapshot.value = value
    }

    fun updateModels(update: AvailableModelsUpdate, models: List<*>) {
        this.models.value = models
    }
}

/**
 * The session calls that need the account's access: the archive goes to the repository, and
 * the thread comes back with the change applied.
 */
class SessionAccessGate(private val api: AccountApi, private val controller: SessionController) {
    /** The account's artifact cache lease (null signed out), as the composer send files its uploads under it. */
    fun current(): app.model.ArtifactCacheLease? = api.activeCacheScope()

    // A new task's create call (newTaskCoroutine) on its environment.
    suspend fun createConversation(task: OutgoingUserMessage, environment: RemoteEnvironment?, requestID: String): ConversationThread =
        api.createConversation(task, environment?.id)

    // One page of the session's artifact files, as ArtifactListFetcher reads it.
    suspend fun fetchArtifactList(sessionId: String, page: app.model.ArtifactPage): ArtifactListPage {
        val result = api.loadArtifacts(sessionId, page.offset, app.model.ArtifactPage.LIMIT)
        val items = (result.items as? List<*>).orEmpty().filterIsInstance<app.model.ArtifactListItem>()
        return ArtifactListPage(items, result.hasMore, result.nextOffset)
    }

    /** Archives the task; the archived copy of the thread is returned. */
    suspend fun archiveTask(taskId: String): ConversationThread {
        val result = api.archiveSession(taskId)
        return result as? ConversationThread
            ?: (controller.currentThread()?.takeIf { it.id == taskId } ?: throw IllegalStateException("No session $taskId"))
                .copy(sessionStatus = "archived")
    }

    /** Renames the task on the service; the renamed thread is returned. */
    suspend fun renameSession(session: ConversationThread, title: String): ConversationThread = api.renameSession(session.id, title)

    /** Pins or unpins the task on the service; the updated thread is returned. */
    suspend fun setPinned(taskId: String, pinned: Boolean): ConversationThread = api.setThreadPinned(taskId, pinned)

    /** A local task's pin stays on the device: the controller's copy of the thread takes it. */
    fun setLocalPinned(taskId: String, pinned: Boolean): ConversationThread =
        (controller.currentThread()?.takeIf { it.id == taskId } ?: throw IllegalStateException("No session $taskId")).copy(isPinned = pinned)

    // Members its frames call.

    /**
     * Saves a file the conversation delivered into the account's artifact cache, keyed by its
     * delivery time when it has one; null without a cache scope (signed out).
     */
    suspend fun saveArtifact(conversationId: String, relativePath: String, fileName: String, deliveredAtMs: Long?): ArtifactLocalFile? {
        val lease = api.activeCacheScope() ?: return null
        return api.loadFile(
            ArtifactFileRequest(
                lease = lease,
                sessionID = conversationId,
                sourcePath = relativePath,
                filename = fileName,
                version = deliveredAtMs?.let { ArtifactVersionToken(ArtifactKeyType.MTIME_AND_SIZE, it.toString(), null) },
                artifactID = null,
                requestSource = ArtifactStatus.CHANGED,
                cachePolicy = CachePolicy.ALLOW_STALE_ON_CONNECTIVITY_FAILURE,
                allowsCatalogRecovery = true,
            ),
        )
    }

    // ExpertHistoryReplay's call.
    /** The expert (model) the session ran with, read from its configuration (a guess from the name and its caller). */
    suspend fun replayExpertHistory(sessionId: String): String? = api.fetchConversationConfig(sessionId).model
}

/** A task that lives on this device only (it has a local session id). */
internal fun ConversationThread.isLocal(): Boolean = localSessionID != null

/** The composer's attachment limits: whether files may be attached and how many at once. */
class ComposerAttachmentConfig(private val flags: ComposerFeatureFlags) {
    val isEnabled: Boolean get() = flags.enabled

    /** The attachment limit as the limit notice words it. */
    fun label(): String = flags.maxAttachmentCount.toString()
}

/** The composer's view of the session: its connection and the messages waiting to be sent. */
class ComposerSessionView(private val controller: SessionController) {
    fun isOffline(): Boolean = controller.isOffline()

    /** Null while the connection state is not known yet. */
    fun isConnected(): Boolean? = when (controller.currentThread()?.connectionStatus) {
        null, ConnectionState.UNKNOWN -> null
        ConnectionState.DISCONNECTED -> false
        else -> true
    }

    fun queuedMessages(): List<ConversationThread> = controller.queue.snapshot()

    /** Deletes the task [sid] on the service (DeleteTaskCoroutine). */
    suspend fun deleteTask(sid: String) = controller.accountApi.deleteSession(sid)
}

/** The IDE workspace a conversation runs in: its folder name and the workspace's numeric id (-1 when none). */
data class IdeWorkspaceContext(private val name: String, private val id: Long) {
    fun name(): String = name

    fun id(): Long = id
}

/** The error actions of failed turns: the running one, the last sent, the last failed. */
class ErrorActionManager {
    private val mutableState = MutableStateFlow(ErrorActionState())

    val state: StateFlow<ErrorActionState> = mutableState.asStateFlow()

    /** The requests sent; the conversation's stream delivers them. */
    @JvmField
    val requests: MutableSharedFlow<PendingRequest> = MutableSharedFlow(extraBufferCapacity = 4)

    fun start(key: String) {
        mutableState.update { it.copy(pending = key, failureIdentity = null, failureKey = null) }
    }

    fun complete(key: String) {
        mutableState.update { it.copy(pending = null, completed = key) }
    }

    fun fail(key: String, messageKey: String) {
        mutableState.update { it.copy(pending = null, failureIdentity = key, failureKey = messageKey) }
    }
}

/** The running action's key, as the failure card reads it. */
val ErrorActionState.runningAction: String? get() = pending

/** The key ("threadId/turnId") of the last action sent. */
val ErrorActionState.lastActionKey: String? get() = completed

/** The key of the last action that failed. */
val ErrorActionState.failedActionKey: String? get() = failureIdentity

/** The localization key of the last failure's message. */
val ErrorActionState.failureMessageKey: String? get() = failureKey

/** The composer's plus-sheet panels: whether the sheet is expanded and its overlay shown. */
class ComposerPanels {
    val sheetExpanded: MutableState<Boolean> = mutableStateOf(false)
    val overlayVisible: MutableState<Boolean> = mutableStateOf(false)

    /** Bumped when the panels are rebuilt after the sheet closes. */
    val version: MutableState<Int> = mutableStateOf(0)

    fun setSheetExpanded(expanded: Boolean) {
        sheetExpanded.value = expanded
    }

    fun setOverlayVisible(visible: Boolean) {
        overlayVisible.value = visible
    }

    fun refresh() {
        version.value++
    }
}

/** The approval sent from the detail and still waiting for the server. */
class ApprovalGate {
    var pendingJob: Job? = null

    /** Bumped by each stream event that ends a turn or changes what shows while no worker runs. */
    var pendingGen: Int = 0
}

/** What the detail retains between visits: the size of its rendered markdown. */
data class DetailSnapshot(val markdownBytes: Long)

class DetailStore {
    val snapshotState: MutableState<DetailSnapshot?> = mutableStateOf(null)
}

/** Renders the live turn while the detail shows; paused when it leaves the screen. */
class LiveRenderer(private val controller: SessionController) {
    fun pause() {
        controller.paused.value = true
    }

    fun resume() {
        controller.resumeIfNeeded()
    }
}

/** A turn's run state as the message list reads it. */
data class TurnRunState(private val cancelled: Boolean) {
    fun isCancelled(): Boolean = cancelled
}

/** Whether the composer has a model to send with. */
class ComposerModelSettings(private val models: ModelSession) {
    /** Set once the session's model list arrived. */
    val modelReady: MutableState<Boolean> = mutableStateOf(false)

    fun hasModel(): Boolean = models.selectedModel() != null
}

/** The session worker's status as the stream last reported it; null until one arrives. */
class WorkerStatus {
    val status: MutableState<String?> = mutableStateOf(null)

    fun currentStatus(): String? = status.value
}

/** What a task's delete hands on once the task is gone: its session id. */
typealias ThreadDeletedCallback = (String) -> Unit

/** The task's status as task events name it: the service's session status, else its phase. */
internal fun taskStatusName(thread: ConversationThread): String =
    thread.sessionStatus ?: thread.phase.name.lowercase()

/** The directions asked for while a worker runs (served once it stops), and whether they are being served. */
class ActiveRequests : ArrayList<Any?>() {
    @JvmField
    var active: Boolean = false

    /** Marks the requests as served or set aside (the detail's live-pause teardown sets them aside). */
    fun setValue(active: Boolean) {
        this.active = active
    }
}
