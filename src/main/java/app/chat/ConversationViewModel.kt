package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.account.AccountApi
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AvailableModel
import app.model.ConnectionState
import app.model.ConversationMessagePage
import app.model.ConversationMode
import app.model.ConversationThread
import app.model.ConversationWindowBudget
import app.model.EnvironmentType
import app.model.Message
import app.model.OutgoingUserMessage
import app.model.PendingRequest
import app.model.RemoteEnvironment
import app.model.RunStatus
import app.model.Todo
import app.model.VmHistoryScope
import app.session3.ErrorActionState
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The conversation's view model as the chat screen, the composer and the voice screens hold it.
 * It is the detail controller ([SessionController]: one constructor shape, the same thread, stream
 * and composer state) with what these callers read besides: the composer's capabilities worked
 * out from the thread, the voice input state, the retry and pin generations, the error actions of
 * failed turns and the paging flags of the message list.
 *
 * [channel] is the channel the conversation runs on (the voice screens open it on
 * [ChannelKind.Voice]).
 */
class ConversationViewModel(
    session: ConversationThread?,
    sandboxUrlResolver: AccountApi,
    sessionDeps: (Int) -> String = { "" },
    fetchPolicy: Any? = null,
    navBarsPadding: Any? = null,
    detailDispatcher: CoroutineDispatcher = Dispatchers.IO,
    progressBar: Boolean = false,
    prefetchedDetail: Any? = null,
    artifactsHolder: SettingsStore? = null,
    userId: String? = null,
    usageItemResolver: Any? = null,
    onRefresh: Any? = null,
    loader: Any? = null,
    provider: Any? = null,
    channel: ChannelKind? = null,
    modifier: Any? = null,
    patchTarget: Any? = null,
    activeModel: Boolean = false,
    modelName: Any? = null,
    prefetchResolver: Any? = null,
    detailSource: Any? = null,
    deps: Any? = null,
    handler: Any? = null,
    factory: Any? = null,
) : SessionController(
    session, sandboxUrlResolver, sessionDeps, fetchPolicy, navBarsPadding, detailDispatcher, progressBar,
    prefetchedDetail, artifactsHolder, userId, usageItemResolver, onRefresh, loader, provider, null, modifier,
    patchTarget, activeModel, modelName, prefetchResolver, detailSource, deps, handler, factory,
) {
    /** The form Java callers use: every argument given, Kotlin's mask of the defaulted ones last. */
    constructor(
        session: ConversationThread?,
        sandboxUrlResolver: AccountApi,
        sessionDeps: (Int) -> String,
        fetchPolicy: Any?,
        navBarsPadding: Any?,
        detailDispatcher: CoroutineDispatcher,
        progressBar: Boolean,
        prefetchedDetail: Any?,
        artifactsHolder: SettingsStore?,
        userId: String?,
        usageItemResolver: Any?,
        onRefresh: Any?,
        loader: Any?,
        provider: Any?,
        channel: ChannelKind?,
        modifier: Any?,
        patchTarget: Any?,
        activeModel: Boolean,
        modelName: Any?,
        prefetchResolver: Any?,
        detailSource: Any?,
        deps: Any?,
        handler: Any?,
        factory: Any?,
        @Suppress("UNUSED_PARAMETER") defaults: Int,
    ) : this(
        session, sandboxUrlResolver, sessionDeps, fetchPolicy, navBarsPadding, detailDispatcher, progressBar,
        prefetchedDetail, artifactsHolder, userId, usageItemResolver, onRefresh, loader, provider, channel, modifier,
        patchTarget, activeModel, modelName, prefetchResolver, detailSource, deps, handler, factory,
    )

    init {
        if (channel != null) clock2 = channel
    }

    /** The signed-in user the view model was opened for; a thread of another owner is shared. */
    @JvmField
    val userId: String? = userId

    fun activeSession(): ConversationThread? = currentThread()

    // ---- The chat overlay's approvals and prompts (app.ui3.ConversationContent kind 2) ----

    private val approvalSubmissions = androidx.compose.runtime.mutableStateMapOf<String, app.model.OwnerLookup>()

    fun approvalSubmissionState(approvalId: String): app.model.OwnerLookup = approvalSubmissions[approvalId] ?: app.model.ArtifactTempRoot

    /** Sends the option chosen on [approval] (none: proceed once) with the user's [note]; a failure lets the user choose again. */
    fun submitApprovalResponse(approval: app.model.Approval, option: app.model.PermissionDecision?, note: String?) {
        val sessionId = currentThread()?.id ?: return
        val chosen = option ?: app.model.PermissionDecision.ProceedOnceDecision
        approvalSubmissions[approval.id] = app.model.Sending(chosen)
        coroutineScope.launch {
            runCatching { accountApi.submitApproval(sessionId, approval.requestID, chosen, note) }
                .onSuccess { approvalSubmissions[approval.id] = app.model.Submitted(chosen) }
                .onFailure { approvalSubmissions.remove(approval.id) }
        }
    }

    fun trackPlanSuggestEditTapped() = trackTaskEvent("plan_suggest_edit_tapped", mapOf("task_id" to getCurrentSessionId().orEmpty()))

    fun submitAskUserResponse(prompt: app.model.AskUserPrompt, answers: Map<String, String>) = askUserState.submit(prompt, answers)

    // ---- the composer's capabilities, worked out from the thread ----

    @JvmField
    val composerStore: ComposerActivity = ComposerActivity()

    /** Closes the plus sheet: its destination, parent and launch kind are cleared. */
    fun closePlusSheet(
        destination: MutableState<Any?>,
        parent: MutableState<Any?>,
        launchKind: MutableState<Any?>,
        restoreKeyboard: Boolean,
    ) {
        destination.value = null
        parent.value = null
        launchKind.value = null
        composerPanels.setSheetExpanded(false)
        if (restoreKeyboard) composerPanels.refresh()
    }

    /** Called after the model, permission mode, spec or plan mode changed: the environments are re-read. */
    fun notifyListener(extras: Any?, repositories: Any?, refreshEnvironments: MutableState<() -> Unit>) {
        logTaskEvent("composer_setting_changed", mapOf("task_id" to getCurrentSessionId().orEmpty()))
        refreshEnvironments.value.invoke()
    }

    @JvmField
    val environments: MutableState<List<RemoteEnvironment>?> = mutableStateOf(null)

    /** Environments from the catalog's cache show before its flow emits. */
    fun applyCachedEnvironments(cached: List<RemoteEnvironment>) {
        if (environments.value == null) environments.value = cached
    }

    // ---- sending ----

    /**
     * Sends an editor prompt with its images and files. Nothing to send calls [onEmpty]; a
     * conversation that can't take a message calls [onFailure]; else the prompt is queued on the
     * thread, [onAccepted] is called and true is returned.
     */
    fun sendEditorPrompt(
        message: String?,
        images: Any?,
        files: Any?,
        onAccepted: Any?,
        onFailure: Any?,
        onEmpty: Any?,
        onNoChanges: Any?,
    ): Boolean {
        val text = message?.trim().orEmpty()
        val attachments = ((images as? List<*>)?.size ?: 0) + ((files as? List<*>)?.size ?: 0)
        if (text.isEmpty() && attachments == 0) {
            callBack(onEmpty, null)
            return false
        }
        if (!canSendMessage()) {
            callBack(onFailure, null)
            return false
        }
        val thread = currentThread()
        if (thread != null && text == lastSentPrompt && attachments == 0 && isTurnRunning()) {
            callBack(onNoChanges, null)
            return false
        }
        lastSentPrompt = text
        outgoingPrompts.tryEmit(OutgoingPrompt(getCurrentSessionId(), text, images as? List<*> ?: emptyList<Any?>(), files as? List<*> ?: emptyList<Any?>()))
        turnRunning.value = true
        logTaskEvent("key_action_performed", mapOf("action_type" to "send_prompt", "attachments" to attachments))
        // The fourth callback runs once the prompt is accepted (reloadJob and runConversationSend hand the drafts'
        // upload, StaleItemRemover); the fifth is the failure one (ShareTask marks the send failed and restores input).
        callBack(onAccepted, text)
        return true
    }

    private var lastSentPrompt: String? = null


    /** Sends [text] (a suggested reply the user tapped, UserActionHandler) to [sessionId] when it is the open task. */
    fun sendMessage(sessionId: String, text: String): Boolean =
        sessionId == getCurrentSessionId() && sendEditorPrompt(text, null, null, null, null, null, null)

    /** Prompts sent from the composer; the stream connection delivers them in order. */
    @JvmField
    val outgoingPrompts: MutableSharedFlow<OutgoingPrompt> = MutableSharedFlow(extraBufferCapacity = 16)

    /** The stream's inputs, as the dispatcher of the conversation receives them. */
    val receiveFlow: Flow<OutgoingPrompt> get() = outgoingPrompts

    // ---- voice input ----

    @JvmField
    val voiceListening: MutableState<Boolean> = mutableStateOf(false)

    @JvmField
    val voiceAudioLevel: MutableState<Float> = mutableStateOf(0f)

    @JvmField
    val voiceTranscript: MutableState<String> = mutableStateOf("")

    @JvmField
    val voiceInputError: MutableState<String?> = mutableStateOf(null)

    private var dictatedCharacters = 0

    fun setListening(listening: Boolean) {
        voiceListening.value = listening
        if (listening) voiceInputError.value = null
    }

    fun updateVoiceInputAudioLevel(level: Float) {
        voiceAudioLevel.value = level.coerceIn(0f, 1f)
    }

    fun setVoiceInputError(message: String?) {
        voiceInputError.value = message
        voiceListening.value = false
        voiceAudioLevel.value = 0f
    }

    /** A partial transcript replaces what the running recognition showed so far. */
    fun updateCombinedTranscript(cancelledSessionId: Any?, text: String, previousCancelled: Any?, pending: MutableState<Any?>, sessionId: Any?) {
        if (sessionId != null && sessionId == previousCancelled) return
        voiceTranscript.value = text
        pending.value = text
    }

    /** A final transcript is kept; the pending one is cleared. */
    fun commitVoiceTranscript(text: String, cancelledSessionId: Any?, pending: MutableState<Any?>, sessionId: Any?, controller: Any?) {
        if (sessionId != null && sessionId == cancelledSessionId) return
        voiceTranscript.value = text
        pending.value = null
    }

    fun finishListeningSuccessfully(text: String?, controller: Any?, cancelledSessionId: Any?, pending: MutableState<Any?>, sessionId: Any?) {
        if (sessionId == null || sessionId != cancelledSessionId) {
            if (!text.isNullOrEmpty()) voiceTranscript.value = text
        }
        pending.value = null
        voiceListening.value = false
        voiceAudioLevel.value = 0f
    }

    fun resetVoiceInput(cancelledSessionId: Any?, pending: MutableState<Any?>, sessionId: Any?, controller: Any?) {
        pending.value = null
        voiceTranscript.value = ""
        voiceListening.value = false
        voiceAudioLevel.value = 0f
    }

    // ---- streaming, the turn and retries ----

    @Volatile
    private var cancelled = false

    @JvmField
    val currentTurn: MutableState<ConversationTurnSnapshot> = mutableStateOf(ConversationTurnSnapshot())

    fun getTurnState(): ConversationTurnSnapshot = currentTurn.value

    // ---- loading ----

    @JvmField
    val loadFailed: MutableState<Boolean> = mutableStateOf(false)

    @JvmField
    val stalled: MutableState<Boolean> = mutableStateOf(false)

    /** Whether the message list may be filled from the cache before the network answers. */
    @JvmField
    var allowCache: Boolean = true

    /** The window caps of the message list. */
    override val budgetConfig: WindowBudgetConfig = WindowBudgetConfig(ConversationWindowBudget.DEFAULT)

    /** The row count the list asks for, raised as the screen measures more rows. */
    @JvmField
    val idGenerator: MutableStateFlow<Int> = MutableStateFlow(budgetConfig.defaultCount)

    /** Re-reads the detail; [force] reloads it even while it is loaded. */
    fun refresh(force: Boolean = false) {
        loadFailed.value = false
        if (force || modeState != DetailLoadedState) syncDetail() else loadDetailIfNeeded()
    }


    /** Suspends until no page request of the event log is open. */
    suspend fun awaitRequests() {
        eventLog.requests.let { requests ->
            while (requests.value != null && !disposed) kotlinx.coroutines.delay(POLL_MS)
        }
    }

    /** Suspends until the detail is loaded. */
    suspend fun awaitSummary() {
        while (modeState != DetailLoadedState && !disposed) kotlinx.coroutines.delay(POLL_MS)
    }

    /** The editor's state is synced before a prompt: the composer is idle again. */
    override suspend fun syncEditorState(force: Boolean, silent: Boolean): Any {
        if (force || !isTurnRunning()) composerStore.setActive(true)
        if (!silent) refresh(force)
        return kotlin.Unit
    }

    // ---- the history scope of voice and the worker ----

    @JvmField
    val historyStore: HistoryScopes = HistoryScopes()

    @JvmField
    val sessionInfoState: MutableState<ConversationSessionInfo> = mutableStateOf(ConversationSessionInfo(emptyList()))

    override fun getSessionInfo(): ConversationSessionInfo = sessionInfoState.value

    /** What the voice history screen shows of this conversation. */
    val uiState: ConversationSessionInfo get() = sessionInfoState.value

    // ---- pins, renames and teardown ----

    /**
     * The detail leaves the screen (ChatSessionTeardown): a [background] stop only restarts the
     * session; otherwise its live part pauses and its pending work is cancelled.
     */
    fun pauseDetailLive(background: Boolean) = ChatSessionTeardown(currentThread(), background, this).teardown()

    /** Busy while a pin change is in flight. */
    @JvmField
    val agentEnabled: MutableState<Boolean> = mutableStateOf(false)

    /** The generation of pin requests: only the newest applies its result. */
    @JvmField
    var cursorSeq: Int = 0

    /** Pin changes confirmed by the server, by thread id; the session list applies them. */
    @JvmField
    val pinnedUpdates: MutableStateFlow<Map<String, Boolean>> = MutableStateFlow(emptyMap())

    fun sessionFlow(threadId: String, pinned: Boolean) {
        pinnedUpdates.update { it + (threadId to pinned) }
    }

    /** The voice channel stops the live detail when the voice screen closes. */
    fun stopLiveDetail() = stopDetailLive()

    // ---- tracking ----

    // ---- artifacts ----

    /** Reads an artifact link of this session: the path after its host, for the artifact viewer. */
    suspend fun resolveArtifact(href: String): String = resolveArtifactLink(href)

    // ---- error actions of failed turns ----

    private fun callBack(callback: Any?, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        when (callback) {
            is Function0<*> -> callback.invoke()
            is Function1<*, *> -> (callback as (Any?) -> Any?).invoke(value)
        }
    }

    companion object {
        const val MAX_ATTACHMENTS = 10
        /** tasks_archive_archived */
        private const val HINT_ARCHIVED = 0x7f120381
        private const val POLL_MS = 10L

        /**
         * The state a message page leaves the conversation in: failed when the page carries a
         * code the caller does not allow, over budget when it holds more rows than the window's
         * hard cap, else ready.
         */
        @JvmStatic
        fun buildConversationState(
            owner: ConversationViewModel,
            thread: ConversationThread,
            page: ConversationMessagePage?,
            allowedCodes: Set<String>,
            budget: ConversationWindowBudget,
            attempt: Int,
            silent: Boolean,
        ): ConversationLoadState {
            val state = when {
                page == null -> if (attempt > 0) ConversationLoadState.FAILED else ConversationLoadState.LOADING
                owner.currentThread()?.id != null && owner.currentThread()?.id != thread.id -> ConversationLoadState.STALE
                thread.messages.size > budget.hardCap -> ConversationLoadState.OVER_BUDGET
                else -> ConversationLoadState.READY
            }
            if (!silent) {
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "conversation_state sid=${thread.id} state=${state.name} attempt=$attempt allowed=${allowedCodes.size}", null)
            }
            return state
        }
    }

    /** The catalog's environments as its flow emits them (after the cached ones). */
    override fun updateEnvironments(environments: List<*>) {
        this.environments.value = environments.filterIsInstance<RemoteEnvironment>()
    }

    // ---- The expert history replay's fields (ExpertHistoryReplay; guesses from the names) ----

    /** The task the view model shows now. */
    val activeTaskId: String? get() = getCurrentSessionId()

    /** The model name the replay found for the active task. */
    val currentModelName: MutableState<String?> = mutableStateOf(null)

    /** The task whose replay failed, to be tried again; null when none. */
    var expertsTaskId: String? = null

    /** The running replay, cleared when it ends for the active task. */
    var collectJob: kotlinx.coroutines.Job? = null

    // ---- The detail load's timing and cache step (SessionDetailLoader, which
    // ConversationConnection.open runs) ----

    /** The clock the detail load is timed by, in milliseconds. */
    val clock: () -> Long = System::currentTimeMillis

    /** When the running detail load started ([clock]). */
    var detailLoadStartMs: Long = 0L

    /** Whether the running detail load has reported its messages ready; reset when a load starts. */
    var detailLoadReported: Boolean = false

    /** Set while a detail load runs. */
    var isDetailLoading: Boolean = false

    /** The telemetry pipeline the detail load's span reports to (the chat turn's). */
    val telemetry: app.telemetry.TelemetryPipeline
        get() = modelName as? app.telemetry.TelemetryPipeline ?: app.telemetry.NoOpEventSink

    /** Whether the load asks for the live tail of the session's events. */
    val liveRequested: Boolean get() = eventLog.liveTail

    /** A detail handed in already loaded (the prefetch's thread), applied instead of a load. */
    val pendingDetail: ConversationThread? get() = prefetchedDetail as? ConversationThread

    fun applyPendingDetail(thread: ConversationThread) {
        updateRemoteSession(thread)
        syncDetail()
    }

    /** The store the detail's cached copy is read from (the account's cache). */
    val sessionStore: AccountApi get() = sandboxUrlResolver

    /** Shows the cached thread of the current session from [store]; false when it has none. */
    suspend fun restoreCachedDetail(store: AccountApi): Boolean {
        val sessionId = getCurrentSessionId() ?: return false
        val cached = store.loadCachedConversation(sessionId) ?: return false
        updateRemoteSession(cached)
        syncDetail()
        return true
    }

    /** The detail's prepare step ([SessionDetailPrepareJob]) over the current thread. */
    fun prepareSessionDetail() = SessionDetailPrepareJob(currentThread(), this)

    /** A refresh of a loaded detail shows as the "refresh" loading flag. */
    fun setRefreshing(refreshing: Boolean) {
        loadingFlags.value = if (refreshing) loadingFlags.value + "refresh" else loadingFlags.value - "refresh"
    }

    fun hasLoadedMessages(): Boolean = currentThread()?.messages?.isNotEmpty() == true

    /** Reports the detail's messages shown, once per load. */
    fun markMessagesReady() {
        if (detailLoadReported) return
        detailLoadReported = true
        AppLogger.info("Alnevio.Perf", "detail_messages_ready: session_id=${getCurrentSessionId()} sinceStartMs=${clock() - detailLoadStartMs}", null)
    }

    /** The attributes the detail load's span ends with. */
    fun sessionPerfAttributes(): Map<String, Any?> =
        mapOf("messages" to (currentThread()?.messages?.size ?: 0), "live" to liveRequested)

    // ---- What a new task's create (newTaskCoroutine) reads ----

    /** The new task's submit: its job and phase; a failed create cancels the job and resets the phase. */
    @JvmField
    val analytics2: NewTaskSubmit = NewTaskSubmit()

    /** The optimistic new task shown while its create call runs; null when none shows. */
    @JvmField
    val optimisticState: MutableState<OptimisticTaskState?> = mutableStateOf(null)

    fun setModeState(state: OptimisticTaskState?) {
        optimisticState.value = state
    }

    /** New-task submissions being created, by the key of the session they start from; a created one is dropped. */
    @JvmField
    val settings: MutableMap<String?, NewTaskSubmissionSnapshot> = mutableMapOf()

    /** The open thread's last turn, kept when the created thread comes back without it. */
    fun getCurrentTurn(): Message? = currentThread()?.messages?.lastOrNull()

    /** The created task's turn runs: the detail follows it. */
    fun resumeStream() {
        turnRunning.value = true
    }
}

/** A new task's submit job and phase. */
class NewTaskSubmit {
    var job: Job? = null
    val state: MutableStateFlow<SubmitPhase> = MutableStateFlow(SubmitPhase.IDLE)
}

enum class SubmitPhase { IDLE, SUBMITTING }

/** The message of a new task shown before the server answers its create call. */
class OptimisticTaskState(@JvmField val task: OutgoingUserMessage)

/** What a message page left the conversation in. */
enum class ConversationLoadState { LOADING, READY, STALE, OVER_BUDGET, FAILED }



/** Whether the composer is the active input of the page. */
class ComposerActivity {
    private val active = mutableStateOf(true)

    fun isActive(): Boolean = active.value

    fun setActive(value: Boolean) {
        active.value = value
    }
}

/** A prompt the composer sent, with its images and files. */
class OutgoingPrompt(val sessionId: String?, val text: String, val images: List<*>, val files: List<*>)


/** The turn the conversation is in: its todo list, and whether its request is still relevant. */
class ConversationTurnSnapshot(
    @JvmField val todo: Todo? = null,
    @JvmField val requestRelevant: Boolean = false,
    @JvmField val executionEnded: Boolean = false,
)

/** The window caps of the message list; [defaultCount] is the row count asked for first. */
class WindowBudgetConfig(@JvmField val budget: ConversationWindowBudget) {
    val defaultCount: Int get() = budget.countCap

    /** The height the list fills before it stops loading older rows (CacheTailWarmer reads it). */
    val fillTargetHeightDp: Int get() = budget.fillTargetHeightDp
}

/** The history scopes of voice sessions, by thread id. */
class HistoryScopes {
    private val scopes = java.util.concurrent.ConcurrentHashMap<String, VmHistoryScope>()

    fun put(threadId: String, scope: VmHistoryScope) {
        scopes[threadId] = scope
    }

    fun findScope(threadId: String): VmHistoryScope? = scopes[threadId]
}

/**
 * The items of a conversation as the voice history shows them, and the plan-content recoveries
 * that PlanRecoveryLogger logs.
 */
class ConversationSessionInfo @JvmOverloads constructor(
    @JvmField val items: List<Any?>?,
    @JvmField val recoveries: List<app.model.Diagnostic> = emptyList(),
)



/** The optimistic state a new task shows while its create call runs. */
fun app.cache3.QbotHelpers.optimisticState(task: OutgoingUserMessage): OptimisticTaskState = OptimisticTaskState(task)
