package app.voice4

import androidx.compose.runtime.mutableStateOf
import app.diagnostics.AppLogger
import app.telemetry.EventTracker
import app.model.AvailableModel
import app.model.MessageRole
import app.model.ServerErrorPresentation
import app.voice3.MessageKind
import app.voice3.RealtimeVoiceClient
import app.voice3.VoiceTask
import app.chat.ConversationImageDraft
import android.os.Build
import app.audio.AudioAvailability
import app.audio.CommunicationAudio
import app.audio.RecoveryTrigger
import app.audio.VoiceAudioRouter
import java.io.Closeable
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import app.audio.PcmChunk
import app.auth3.EndpointConfig
import app.model.AuthSession
import app.realtime.AgentOperationUpdated as RealtimeAgentOperationUpdated
import app.realtime.AssistantTranscriptFinal
import app.realtime.AssistantTranscriptSnapshot
import app.realtime.AudioChunk
import app.realtime.ClosedEvent
import app.realtime.InputTranscriptFinal
import app.realtime.InputTranscriptPartial
import app.realtime.LifecycleChanged
import app.realtime.OutputStopped
import app.realtime.RealtimeEvent
import app.realtime.RealtimeVoiceCatalogVoice
import app.realtime.ResponseFinished
import app.realtime.ResponseStarted
import app.realtime.ServerError as RealtimeServerError
import app.realtime.SessionEnded
import app.realtime.SessionNotActive
import app.realtime.SessionReady
import app.realtime.UserSpeechStarted
import app.realtime.UserSpeechStopped
import app.realtime.VoiceConfig
import app.realtime.VoiceTaskModelPreference
import app.startup2.AppComponent
import app.voice2.ToggleListener
import app.voice3.SystemVoiceClock
import app.voice3.VoiceClock
import app.voiceconfig.VoiceConfig as AppVoiceConfig
import okhttp3.OkHttpClient

/**
 * One realtime voice conversation: its state, the realtime client it talks through, its audio and
 * the jobs that run it. It is made by `startVoiceTask` and lives in the scope the session store
 * gives it; the store disposes it.
 */
class RealtimeVoiceSession internal constructor(
    private val catalog: VoiceCatalogService,
    val conversationId: String,
    val launchMode: TaskLaunchMode,
    @JvmField val scope: CoroutineScope,
    val voiceTask: VoiceTask?,
    models: List<AvailableModel>,
    var selectedModelId: String?,
    communicationAudio: CommunicationAudio?,
) : SpeakerHandle {
    val stateFlow = MutableStateFlow(RealtimeVoiceConversationState())

    private val clientState = MutableStateFlow<RealtimeVoiceClient?>(null)

    /** The realtime client of the current connection, null between connections. */
    internal var client: RealtimeVoiceClient?
        get() = clientState.value
        set(value) {
            clientState.value = value
        }

    /** The typed-turn side of the current connection, null between connections (a typed turn is then dropped). */
    val connection: TypedTurnConnection?
        get() = if (clientState.value != null) TypedTurnConnection(this) else null

    var responseJob: Job? = null
    var audioJob: Job? = null
    var focusJob: Job? = null
    var schedulerJob: Job? = null
    var connectJob: Job? = null
    var timerJob: Job? = null
    var foregroundJob: Job? = null
    var idleTimer: Job? = null
    private var responseWaitJob: Job? = null

    var disposed = false
    @Volatile
    @JvmField
    var sessionClosed = false
    var connectGeneration = 0L
    @JvmField
    var playbackGeneration = 0L
    @Volatile
    var appInForeground = true
    var pendingInteraction = false
    var welcomeKind = VoicePromptKind.NONE
    val inputMode = mutableStateOf(InputMode.VOICE)
    var allowedVoices: List<String>? = null

    /** Set while a scheduler interruption is not to be asked for, so a cancel goes to the live reply. */
    var skipSchedulerInterruption = false
    var confirmSchedulerInterruption: (suspend () -> Boolean)? = null

    /** The composer draft of this session's text turns, with the caption of the turn being sent. */
    var captionLedger = VoiceDraft()
    @JvmField
    var timeline: app.chat.SessionController? = null
    var sessionController: DisposableHandle? = null

    /** Why audio is held (background, enrollment, focus loss); audio resumes once none is left. */
    val suspendReasons: MutableSet<VoiceSessionOrigin> = LinkedHashSet()

    val taskModels = MutableStateFlow(models)
    val historyTracker = TranscriptDeduplicator()

    /** Where the session's analytics events go; none are sent until one is set. */
    var eventTracker: EventTracker? = null
    internal val telemetry = VoiceSessionMetrics(
        source = if (launchMode == TaskLaunchMode.EXISTING_TASK) LaunchTarget.EXISTING_TASK else LaunchTarget.NEW_TASK,
        bindingType = if (voiceTask != null) ScopeType.TASK else ScopeType.NONE,
        clock = System::currentTimeMillis,
        usageSessionId = conversationId,
        eventSink = { name, properties -> eventTracker?.track(name, properties) },
    )
    val audioEngine = VoiceAudioEngine()

    /** The audio focus and route of the session: taken when capture starts, given back on dispose. */
    var audioSession: VoiceAudioRouter? = communicationAudio?.let { audio ->
        VoiceAudioRouter(
            audio,
            Build.VERSION.SDK_INT,
            retryDelay = { restartCapture() },
            onUnavailable = { availability -> onAudioUnavailable(availability) },
            captureCheck = { stateFlow.value.isAudioEnabled },
            audioCheck = { appInForeground },
            onRouteChanged = { route -> AppLogger.infoVoice("realtime_voice_audio_route route=${route.name.lowercase()}") },
            onRouteLost = { scope.launch { recoverAudio(RecoveryTrigger.ROUTE_CHANGED) } },
            isActive = { !sessionClosed },
        )
    }

    /** A scope that outlives the session's own, for the work that ends a connection after it. */
    @Suppress("UNCHECKED_CAST")
    val welcomeGate: Lazy<CoroutineScope> = lazy(app.chat.PanelContentProvider(this, 3) as () -> CoroutineScope)

    internal val _pendingCaptions = MutableStateFlow<List<VoicePendingCaption>>(emptyList())
    internal val _captions = MutableStateFlow<List<RealtimeVoiceTranscriptEntry>>(emptyList())
    val pendingCaptions: StateFlow<List<VoicePendingCaption>> = _pendingCaptions.asStateFlow()
    /** The session's items still awaiting their reply, as app.voice6.OverlayContent collects them: [pendingCaptions]. */
    val itemsFlow: StateFlow<List<VoicePendingCaption>> get() = pendingCaptions
    val captions: StateFlow<List<RealtimeVoiceTranscriptEntry>> = _captions.asStateFlow()

    /** Applies a result to the conversation state. */
    fun dispatchState(result: VoiceResult) {
        stateFlow.update { state -> reduce(state, result) }
        if (result == LifecycleTransition(LifecycleState.Connected) && telemetry.readyTimeMillis == null) {
            telemetry.readyTimeMillis = System.currentTimeMillis()
        }
    }

    private fun reduce(state: RealtimeVoiceConversationState, result: VoiceResult): RealtimeVoiceConversationState =
        when (result) {
            is LifecycleTransition -> state.copy(lifecycle = result.lifecycle)
            is FailureMessage -> state.copy(lifecycle = FailedState(result.localizationKey, result.presentation))
            is VoiceStates.Idle -> state.copy(turn = VoiceState.LISTENING, assistantTranscript = "")
            is AudioEnabledState -> state.copy(isAudioEnabled = result.enabled)
            is AudioTransitioningState -> state.copy(isAudioTransitioning = result.active)
            is InterruptingState -> state.copy(isInterrupting = result.active)
            is SetUserTranscript -> state.copy(userTranscript = result.text)
            is CommitUserTranscript ->
                state.copy(userTranscript = result.text, committedUserTranscriptItemID = result.itemID)
            is SetAssistantTranscript -> state.copy(assistantTranscript = result.text)
            DismissAction -> state.copy(assistantTranscript = "")
            is AgentOperationUpdated -> reduceOperation(state, result)
            is VoiceStates.Turn ->
                state.copy(turn = VoiceState.entries.firstOrNull { result == VoiceStates.Turn(it) } ?: state.turn)
            else -> state
        }

    // A running operation is tracked until it reports a final status; the foreground agent turn is
    // the running one of kind voice.agent_turn, and a finished one is retired.
    private fun reduceOperation(
        state: RealtimeVoiceConversationState,
        update: AgentOperationUpdated,
    ): RealtimeVoiceConversationState {
        val running = update.status !in FINAL_OPERATION_STATUSES
        val operations = if (running) state.activeAgentOperationIDs + update.id else state.activeAgentOperationIDs - update.id
        if (update.kind != "voice.agent_turn") return state.copy(activeAgentOperationIDs = operations)
        return when {
            running -> state.copy(activeAgentOperationIDs = operations, activeForegroundAgentTurnID = update.id)
            state.activeForegroundAgentTurnID == update.id -> state.copy(
                activeAgentOperationIDs = operations,
                activeForegroundAgentTurnID = null,
                retiredForegroundAgentTurnIDs = state.retiredForegroundAgentTurnIDs + update.id,
            )
            else -> state.copy(activeAgentOperationIDs = operations)
        }
    }

    /** Starts the session's audio; a resumed session starts without the welcome prompt. */
    fun beginStart(fresh: Boolean = true) {
        welcomeKind = if (fresh) VoicePromptKind.INITIAL_WELCOME else VoicePromptKind.NONE
        if (telemetry.startTimeMillis == null) telemetry.startTimeMillis = System.currentTimeMillis()
        val generation = ++connectGeneration
        // The call's foreground side (service and ongoing notification) runs for as long as the session's scope.
        if (foregroundJob == null) {
            foregroundJob = scope.launch(block = SessionStartJob(this, VoiceSessionRunner.controllerFor(catalog.appContext, scope)))
        }
        dispatchState(AudioTransitioningState(true))
        audioJob = scope.launch(block = DictationSessionJob(audioJob, this, generation))
        startConnection()
    }

    /** Starts capture for one connect generation; a superseded generation starts nothing. */
    suspend fun startAudioEngine(generation: Long) {
        if (generation != connectGeneration || sessionClosed) return
        if (!stateFlow.value.isAudioEnabled) return
        audioSession?.start()
        audioEngine.start()
    }

    /** Starts capture again for the current connect generation, after the one running ends. */
    private fun restartCapture() {
        audioJob = scope.launch(block = DictationSessionJob(audioJob, this, connectGeneration))
    }

    // Capture or output cannot be had on this device: the session goes on in text.
    private fun onAudioUnavailable(availability: AudioAvailability) {
        AppLogger.warnVoice("realtime_voice_audio_unavailable kind=${availability.name.lowercase()}", null)
        disableVoice()
    }

    /** Waits for the realtime client of the current connection. */
    internal suspend fun awaitRealtimeSession(): RealtimeVoiceClient {
        val client = clientState.filterNotNull().first()
        // The client is set before its handshake: what goes out waits until the session shows
        // connected (or failed, when the calls on the client then fail).
        VoiceStateCollector(this).collect()
        return clientState.value ?: client
    }

    /**
     * Fetches the task models of the environment the conversation is bound to; the selected model
     * is kept only while it is among them.
     */
    suspend fun refreshTaskModels() {
        val models = catalog.fetchVoiceModels(catalog.lazyVoiceApi.value as StateMarker, conversationId)
        taskModels.value = models
        val selected = selectedModelId ?: return
        if (models.none { it.modelId == selected }) {
            AppLogger.infoVoice("voice_task_model_unavailable voiceConversationID=$conversationId")
            selectedModelId = null
        }
    }

    fun selectModel(model: AvailableModel) {
        selectedModelId = model.modelId
        // The choice is saved as the conversation's task model (TaskReconcileContinuation).
        val version = schedulerVersion
        scope.launch {
            TaskReconcileContinuation(this@RealtimeVoiceSession, version, { id -> id?.let { taskModelResolver?.invoke(it) } }, model).drive()
        }
    }

    // ---- The task model's reconcile (TaskReconcileContinuation) ----
    /** Held while a task model choice is saved, so two choices are saved one after the other. */
    val reconcileMutex = Mutex()

    /** Moves on when the scheduler starts another turn; a reconcile begun under an older version leaves the model be. */
    var schedulerVersion = 0L

    /** Reloads the task models when a save fails: the selection to keep and the models (the catalog's list). */
    var reloadModels: (suspend () -> Pair<VoiceTaskModelPreference?, List<AvailableModel>>)? = {
        refreshTaskModels()
        Pair(selectedModelId?.let { taskModelResolver?.invoke(it) }, taskModels.value)
    }

    /** The task models offered, as the reconcile replaces them. */
    val models: MutableStateFlow<List<AvailableModel>> get() = taskModels

    /** The assistant turns that wait on the model choice; cleared once it is saved. */
    var pendingAssistantTurnIds: List<String>? = null

    /** The last task model choice that was saved. */
    var persistedTaskModel: VoiceTaskModelPreference? = null

    /** Applies a saved choice (none keeps the current one) and keeps it as the persisted one. */
    fun applyModelList(selection: VoiceTaskModelPreference?) {
        if (selection == null) return
        persistedTaskModel = selection
        selectedModelId = selection.modelID
    }

    fun setMuted(muted: Boolean) {
        stateFlow.update { it.copy(isMuted = muted) }
        audioEngine.setMuted(muted)
    }

    /** Turns voice off: the session goes on in text, capture and playback stop, the spoken reply is cancelled. */
    fun disableVoice() {
        inputMode.value = InputMode.TEXT
        dispatchState(AudioEnabledState(false))
        audioEngine.stop()
        scope.launch { stopVoiceSession() }
    }

    /** Turns voice back on and starts capture again. */
    fun enableVoiceInput() {
        inputMode.value = InputMode.VOICE
        dispatchState(AudioEnabledState(true))
        restartCapture()
    }

    /** Cancels the reply being spoken. */
    fun cancelReply() {
        scope.launch { cancelVoiceReply() }
    }

    // The home composer's voice mode (ChatScreenContent) reads whether a reply is being spoken, and
    // stops it through a reference to stopAudio.
    fun isAudioPlaying(): Boolean = stateFlow.value.turn == VoiceState.SPEAKING

    fun stopAudio() {
        cancelReply()
    }

    /** The scheduler update being spoken, and those waiting their turn (a failed delivery goes back first). */
    var activeDelivery: Job? = null
    val pendingUpdates = ArrayDeque<RealtimeVoiceSchedulerUpdate>()

    /** The scheduler stream's state (EventHandlerContinuation): the highest sequence seen, the events seen while a user message waits for its boundary, and the buffered messages. */
    var highestSequence = 0L
    var awaitingBoundaryCount = 0
    /** How a failed scheduler message's text is shown (as it came; no file localizes it). */
    @JvmField val notifyAudioAction: (String) -> String = { it }
    @Suppress("UNCHECKED_CAST")
    internal val schedulerBuffer by lazy(app.chat.PanelContentProvider(this, 4) as () -> ChatStatusTracker)
    internal fun messageBuffer(): ChatStatusTracker = schedulerBuffer

    /** The pending-interaction port and queue configuration the session's queue is built over; set by no file. */
    @JvmField var port: app.interaction.PendingInteractionPort? = null
    @JvmField var queueConfig: ApiServiceHolder? = null

    /** The earlier messages and tools the session's transcript starts from (PanelContentProvider kind 5); set by no file. */
    @JvmField var messagesProvider: () -> List<app.realtime.RealtimeVoiceContextMessage> = { emptyList() }
    @JvmField var tools: List<Any?> = emptyList()

    /** Where pending-interaction notices go: a queue over [port], built when first asked (none without a port). */
    @Suppress("UNCHECKED_CAST")
    val interactionQueue: PendingInteractionQueue? by lazy(app.chat.PanelContentProvider(this, 6) as () -> PendingInteractionQueue?)
    fun pendingInteractionNotifier(): PendingInteractionQueue? = interactionQueue

    /** Sessions delegated by task receipts; none until a tracker is handed in. */
    var delegatedTracker: DelegatedSessionTracker? = null

    /** The client turn the scheduler's activity belongs to when the event names none. */
    val currentTurnId: String? get() = lastTypedItemId

    /** The transcript the scheduler's activity entries go into, starting from the current captions. */
    fun transcriptManager(): SchedulerTranscript = SchedulerTranscript(_captions)

    /** Queues the ready scheduler updates and, when none is being spoken, delivers the first. */
    fun applyMessages(updates: List<RealtimeVoiceSchedulerUpdate>) {
        pendingUpdates.addAll(updates)
        if (activeDelivery == null) {
            val next = pendingUpdates.removeFirstOrNull() ?: return
            activeDelivery = scope.launch { SchedulerUpdateDelivery(this@RealtimeVoiceSession, next)() }
        }
    }

    /** The stop button on a live session: the reply being given stops. */
    fun onConnectNow() {
        cancelReply()
    }

    /** Ends the session; the store disposes it. */
    fun stopSession() {
        VoiceSessionStore.endSessionFor(this, "stopped")
    }

    /** Playback of a reply's turn ended: the session goes back to listening and keeps the reply. */
    fun completePlayback(turnId: Long, turn: VoiceHistoryAssistantCandidate?) {
        scope.launch { interruptPlayback(turnId, turn) }
    }

    /** Adds a spoken reply to the session's transcript. */
    suspend fun appendAssistantHistory(turn: VoiceHistoryAssistantCandidate) {
        val entry = RealtimeVoiceTranscriptEntry(
            id = turn.responseID ?: UUID.randomUUID().toString().lowercase(Locale.ROOT),
            role = MessageRole.ASSISTANT,
            content = TextEvent(turn.text),
            sourceClientTurnID = turn.clientTurnID,
            isSchedulerResult = turn.kind == MessageKind.ASSISTANT_SCHEDULER_PROJECTION,
        )
        _captions.update { entries -> entries.filterNot { it.id == entry.id } + entry }
    }

    /** Ends the session with an outcome: it is recorded once, and the store disposes the session. */
    suspend fun finishSession(outcome: SessionOutcome = SessionOutcome.ENDED) {
        cancelIdleTimer()
        cancelResponseWait()
        runCatching { client?.endSession() }
        telemetry.recordSessionEnd(outcome, currentMode())
        VoiceSessionStore.endSessionFor(this, "finished_${outcome.value}")
    }

    /** The session failed: audio stops and the state shows the failure's message. */
    fun failWithError(localizationKey: String, presentation: ServerErrorPresentation?) {
        AppLogger.warnVoice("realtime_voice_failed key=$localizationKey", null)
        cancelIdleTimer()
        cancelResponseWait()
        audioEngine.stop()
        dispatchState(FailureMessage(localizationKey, presentation))
    }

    /** Waits for the reply to a request to start; past the timeout the failure is recorded. */
    fun scheduleResponseWait() {
        cancelResponseWait()
        responseWaitJob = scope.launch(block = StartTimeoutAction(this))
    }

    /** The input mode as the session's analytics name it. */
    fun currentMode(): InputModeKey = if (inputMode.value == InputMode.TEXT) InputModeKey.TEXT else InputModeKey.VOICE

    fun cancelIdleTimer() {
        idleTimer?.cancel()
        idleTimer = null
    }

    fun cancelResponseWait() {
        responseWaitJob?.cancel()
        responseWaitJob = null
    }

    /** With no interaction pending, the next turn is the user's: the turn returns to listening. */
    fun scheduleNextTurn() {
        if (pendingInteraction || sessionClosed) return
        if (stateFlow.value.turn != VoiceState.LISTENING) dispatchState(VoiceStates.Idle)
    }

    /** Holds audio for a reason; capture stops and output is held until every reason is gone. */
    fun suspendForReason(reason: VoiceSessionOrigin) {
        if (!suspendReasons.add(reason)) return
        AppLogger.infoVoice("realtime_voice_suspended reason=${reason.name.lowercase()}")
        audioEngine.onBackgrounded()
    }

    fun onBackgrounded() {
        appInForeground = false
        suspendForReason(VoiceSessionOrigin.BACKGROUND)
    }

    /** Drops a reason; when none is left and the session is open, output and capture resume. */
    fun resumeFromSuspend(reason: VoiceSessionOrigin) {
        if (!suspendReasons.remove(reason)) return
        if (sessionClosed || suspendReasons.isNotEmpty()) return
        AppLogger.infoVoice("realtime_voice_resumed reason=${reason.name.lowercase()}")
        audioEngine.resumeOutput()
        if (stateFlow.value.isAudioEnabled && !stateFlow.value.isMuted) restartCapture()
    }

    /** True while the session is live, so its overlay may show over other screens. */
    fun isForegroundAllowed(): Boolean {
        val lifecycle = stateFlow.value.lifecycle
        return !sessionClosed && lifecycle != LifecycleState.Idle && lifecycle !is FailedState
    }

    /** True when nothing is live to keep in the foreground while the app is in the background. */
    fun canShowWhileBackgrounded(): Boolean = !isForegroundAllowed() || !stateFlow.value.isAudioEnabled

    /** The output the session holds open (the foreground notification's player), closed on dispose. */
    var outputController: Closeable? = null

    fun obtainOutputController(): Closeable? = outputController


    // ---- The connection: VoiceConnectCoroutine opens it, these members feed and read it ----

    /** Set when the server ended the session; the connect loop then finishes instead of retrying. */
    @Volatile
    var closedByServer = false

    /** True once the session is ending, so the responses it asks for then are not counted. */
    @Volatile
    var isStopping = false
    val responseStats = VoiceResponseStats()

    /** The task model chosen at the start, applied once per session after the first connect. */
    var pendingTaskModel: String? = selectedModelId?.takeIf { id -> models.any { it.modelId == id } }
    val taskModelMutex = Mutex()
    private var taskModelRevision = 0L

    /** Resolves a model id to the preference the session keeps; null when no model has that id. */
    var taskModelResolver: ((String) -> VoiceTaskModelPreference?)? = { modelId ->
        taskModels.value.firstOrNull { it.modelId == modelId }?.let { VoiceTaskModelPreference(it.modelId, ++taskModelRevision) }
    }

    val turnTracker = VoiceTurnTracker()
    var lastEpoch = 0L
    val epochClock: VoiceClock = SystemVoiceClock

    /** The scope the connection's own jobs (health watching, idle timer) run in. */
    val serviceScope: CoroutineScope
        get() = scope

    /** The voice settings: the persisted voice the session speaks with. */
    var authTokenSource: ToggleListener? = null

    /** A voice picked in the session before it is persisted; the catalogue's default is used past both. */
    val voiceState = MutableStateFlow<VoiceConfig?>(null)

    /** The session's stored settings, as the legacy device upgrade's acknowledgement reads them (UpgradeAckHandler). */
    val stateHolder = MutableStateFlow(app.settings.SettingsSnapshot(upgradeGuideAcknowledged = false))
    private var defaultVoiceId: String? = null
    private var captureJob: Job? = null

    /** A fresh connection id for one connect attempt (the handshake's request id). */
    fun resolveAuth(): String = UUID.randomUUID().toString().lowercase(Locale.ROOT)

    /** The voice to connect with. */
    fun selectedVoice(): String =
        authTokenSource?.getSelectedVoice()?.value?.takeIf { it.isNotBlank() }
            ?: voiceState.value?.voiceName
            ?: defaultVoiceId
            ?: VoiceConfig.entries.first().voiceName

    /** Makes the realtime client of one connection, over the app's signed-in session and device id. */
    internal fun voicePlatform(): RealtimeVoiceClient {
        val marker = catalog.lazyVoiceApi.value as StateMarker
        return RealtimeVoiceClient(
            config = AppVoiceConfig(
                authSessionProvider = { DeviceInfoProvider(marker, 0).invoke() as AuthSession? },
                versionProvider = { DeviceInfoProvider(marker, 4).invoke() as String },
            ),
            baseUrlProvider = { EndpointConfig.getApiBaseUrl() },
            prepareHook = DeviceInfoProvider(marker, 1),
            socketFactory = app.chat.DispatchLambda(2, socketClient),
            voicesFetcher = { catalog.fetchVoices(marker) },
            refreshHandler = SessionSuspendAction(4, marker),
        )
    }

    /** Reads the voices the service offers; the session keeps its voice when the catalogue can't be had. */
    internal suspend fun refreshVoiceCatalog(session: RealtimeVoiceClient) {
        val voices = try {
            session.fetchVoices()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.warnVoice("realtime_voice_catalog_failed", error)
            return
        }
        allowedVoices = voices.voices.map { (it as RealtimeVoiceCatalogVoice).id }
        defaultVoiceId = voices.defaultVoiceID
    }

    /** Starts forwarding captured audio to the connection, once per session. */
    fun bootstrapVoice() {
        if (captureJob?.isActive == true) return
        captureJob = scope.launch(block = StateCollector2(this))
        scope.launch { observeSession(this@RealtimeVoiceSession) }
        val noticeStore = (catalog.lazyVoiceApi.value as AppComponent).binding181.get() as RealtimeVoiceSystemNoticeStore
        scope.launch { LoadMoreVoiceHistory(noticeStore, this@RealtimeVoiceSession) }
    }

    /** The system notices the call shows: the prompts waiting for an answer, then the passing ones. */
    val notices = MutableStateFlow<List<SystemNotice>>(emptyList())

    fun onNoticeStateChanged(store: RealtimeVoiceSystemNoticeStore, state: List<SystemNotice>) {
        notices.value = state
    }

    /** The captions as the conversation holds them: entries it no longer holds leave, the new ones are added. */
    fun reconcileCaptions(entries: List<*>) {
        val held = entries.filterIsInstance<RealtimeVoiceTranscriptEntry>()
        _captions.update { current -> current.filter { entry -> held.any { it.id == entry.id } } + held.filter { entry -> current.none { it.id == entry.id } } }
    }

    /** The reply's playback of [generation] overflowed: its audio is dropped and its waiters are woken. */
    fun onPlaybackSuppressed(generation: Long) {
        AppLogger.warnVoice("realtime_voice_playback_suppressed generation=$generation", null)
        audioEngine.markPlaybackFinished(generation)
    }

    /** A fresh session's first connection asks for the welcome reply once; a resumed one asks none. */
    suspend fun sendWelcome() {
        if (welcomeKind != VoicePromptKind.INITIAL_WELCOME) return
        welcomeKind = VoicePromptKind.NONE
        val session = client ?: return
        try {
            session.sendInstruction(WELCOME_INSTRUCTION, UUID.randomUUID().toString().lowercase(Locale.ROOT))
            scheduleResponseWait()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.warnVoice("realtime_voice_welcome_failed", error)
        }
    }

    /** Adds a turn the user sent (typed or with an image) to the session's transcript. */
    suspend fun appendUserHistory(itemId: String?, text: String?, clientTurnId: String?) {
        if (text.isNullOrBlank()) return
        val entry = RealtimeVoiceTranscriptEntry(
            id = itemId ?: UUID.randomUUID().toString().lowercase(Locale.ROOT),
            role = MessageRole.USER,
            content = TextEvent(text),
            sourceClientTurnID = clientTurnId,
            isSchedulerResult = false,
        )
        _captions.update { entries -> entries.filterNot { it.id == entry.id } + entry }
    }

    /** Takes the audio back after an interruption and starts capture again while voice is on. */
    suspend fun recoverSession() {
        if (sessionClosed) return
        if (recoverAudio(RecoveryTrigger.INTERRUPTION_ENDED) && stateFlow.value.isAudioEnabled) restartCapture()
    }

    /** A captured frame: its level shows in the state and, while voice is on and unmuted, it is sent. */
    internal fun pushMicLevel(chunk: PcmChunk) {
        stateFlow.update { it.copy(audioLevel = chunk.durationSeconds) }
        val state = stateFlow.value
        if (sessionClosed || state.isMuted || !state.isAudioEnabled) return
        val session = client ?: return
        try {
            session.sendAudio(chunk.pcmBytes)
        } catch (_: SessionNotActive) {
            // Frames captured before the handshake completes, or after the connection closed, are dropped.
        } catch (error: ClosedEvent) {
            AppLogger.warnVoice("realtime_voice_audio_send_failed", error)
        }
    }

    /** Applies a resolved task model to the session. */
    fun restoreTaskModel(preference: VoiceTaskModelPreference) {
        selectedModelId = preference.modelID
    }

    /** Watches the connected session: a live connection whose client is gone ends the watch. */
    suspend fun watchConnectionHealth() {
        val watched = client ?: return
        while (!sessionClosed && client === watched) {
            delay(HEALTH_CHECK_INTERVAL_MS)
            if (watched.activeSession == null && client === watched) {
                AppLogger.warnVoice("realtime_voice_connection_lost", null)
                return
            }
        }
    }

    /** The connection is ready: the session shows connected and the idle timer starts. */
    fun onSessionReady(connectionId: String) {
        closedByServer = false
        AppLogger.infoVoice("realtime_voice_ready voiceConversationID=$conversationId connectionID=$connectionId")
        dispatchState(LifecycleTransition(LifecycleState.Connected))
        restartIdleTimer()
        startSchedulerStream()
    }

    // ---- The task scheduler's progress stream (sendVoiceContent) ----
    /** Where the scheduler's progress events of this conversation are read from; none until a source is handed in. */
    var schedulerEvents: EventTransformer? = null

    /** Why the scheduler's progress stream was given up (the call itself goes on); null while it runs. */
    val schedulerStreamAbandoned = MutableStateFlow<VoiceFailureKind?>(null)

    /** Once connected, follows the scheduler's progress events (from the last one seen) while the call lasts. */
    fun startSchedulerStream() {
        val events = schedulerEvents ?: return
        if (schedulerJob?.isActive == true) return
        schedulerStreamAbandoned.value = null
        schedulerJob = scope.launch {
            sendVoiceContent(this@RealtimeVoiceSession, events, conversationId, app.voice.VoiceStreamRetry("realtime_voice_scheduler", null, true))
        }
    }

    /** Starts the idle watchdog again: after a long silence it prompts the user, then stops the session. */
    fun restartIdleTimer() {
        idleTimer?.cancel()
        idleTimer = serviceScope.launch { RealtimeIdleWatchdog(this@RealtimeVoiceSession).run() }
    }

    /**
     * A server error whose code ends the session normally (its idle or length limit) is not
     * retried: the session finishes once the reply being played has drained.
     */
    suspend fun handleAudioSendFailure(code: String?): Boolean {
        if (code !in NORMAL_END_CODES) return false
        audioEngine.player.finishPlayback()
        audioEngine.player.awaitFlush(playbackGeneration)
        return true
    }

    /** One event of the connection. */
    suspend fun handleRealtimeEvent(event: RealtimeEvent) {
        when (event) {
            is SessionReady -> AppLogger.infoVoice("realtime_voice_session_ready provider=${event.providerSessionId != null}")
            SessionEnded -> closedByServer = true
            is UserSpeechStarted -> {
                cancelIdleTimer()
                turnTracker.userItemId = event.itemId
                // The user speaking over a reply stops its audio.
                if (stateFlow.value.turn == VoiceState.SPEAKING) playbackGeneration = audioEngine.nextPlaybackGeneration()
                dispatchState(VoiceStates.Turn(VoiceState.USER_SPEAKING))
            }
            is UserSpeechStopped ->
                if (event.isValidTurn) {
                    telemetry.recordTurnSubmitted(InputModeName.VOICE)
                    dispatchState(VoiceStates.Turn(VoiceState.AWAITING_ALNEVIO))
                    scheduleResponseWait()
                } else {
                    dispatchState(VoiceStates.Turn(VoiceState.LISTENING))
                }
            is InputTranscriptPartial -> dispatchState(SetUserTranscript(event.text))
            is InputTranscriptFinal -> handleUserText(event)
            is ResponseStarted -> handleResponseStart(event)
            is AssistantTranscriptSnapshot -> dispatchState(SetAssistantTranscript(event.text))
            is AssistantTranscriptFinal -> {
                turnTracker.assistantText = event.text
                dispatchState(SetAssistantTranscript(event.text))
            }
            is AudioChunk -> enqueuePlayback(event)
            is OutputStopped -> audioEngine.player.finishPlayback()
            is ResponseFinished -> {
                val text = turnTracker.assistantText
                val candidate = text?.let {
                    VoiceHistoryAssistantCandidate(event.responseID ?: turnTracker.responseId, null, it, MessageKind.TRANSCRIPT, null)
                }
                turnTracker.reset()
                audioEngine.player.finishPlayback()
                completePlayback(playbackGeneration, candidate)
                restartIdleTimer()
            }
            is RealtimeAgentOperationUpdated -> dispatchState(AgentOperationUpdated(event.id, event.kind, event.status))
            is LifecycleChanged -> AppLogger.infoVoice("realtime_voice_lifecycle status=${event.status}")
            is RealtimeServerError -> if (!event.fatal) AppLogger.warnVoice("realtime_voice_server_error code=${event.code}", null)
            else -> Unit
        }
    }

    /** The user's final transcript: committed once and added to the captions. */
    @JvmName("handleUserText")
    internal suspend fun handleUserText(event: InputTranscriptFinal) {
        val itemId = event.itemID ?: turnTracker.userItemId ?: UUID.randomUUID().toString().lowercase(Locale.ROOT)
        if (historyTracker.shouldEmit(event.text)) {
            dispatchState(CommitUserTranscript(itemId, event.text))
            val entry = RealtimeVoiceTranscriptEntry(
                id = itemId,
                role = MessageRole.USER,
                content = TextEvent(event.text),
                sourceClientTurnID = null,
                isSchedulerResult = false,
            )
            _captions.update { entries -> entries.filterNot { it.id == entry.id } + entry }
        }
    }

    /** A reply starts: the waits stop, a new playback generation begins and the session speaks. */
    suspend fun handleResponseStart(event: ResponseStarted) {
        cancelResponseWait()
        cancelIdleTimer()
        turnTracker.responseId = event.responseId
        turnTracker.assistantText = null
        playbackGeneration = audioEngine.nextPlaybackGeneration()
        dispatchState(SetAssistantTranscript(""))
        dispatchState(VoiceStates.Turn(VoiceState.SPEAKING))
    }

    /** A chunk of the reply's audio, played while output runs and voice is on. */
    suspend fun enqueuePlayback(event: AudioChunk) {
        if (audioEngine.outputActive && stateFlow.value.isAudioEnabled) audioEngine.player.enqueuePlayback(event.data)
    }

    /** Takes the audio focus and route again after [trigger] lost them; false when it could not. */
    suspend fun recoverAudio(trigger: RecoveryTrigger): Boolean = audioSession?.acquire(trigger) ?: false

    /** Starts the connect loop: it connects, reconnects with backoff and ends the session when it is done. */
    fun startConnection() {
        responseJob?.cancel()
        responseJob = scope.launch { VoiceConnectCoroutine(this@RealtimeVoiceSession, null, null).run(this) }
    }

    companion object {
        /** The instruction a fresh session's welcome reply is asked with. */
        private const val WELCOME_INSTRUCTION = "Greet the user briefly."

        /** A captured frame of [owner]'s pipeline (the frame collector's entry). */
        @JvmStatic
        suspend fun pushMicLevel(owner: RealtimeVoiceSession, chunk: PcmChunk?) {
            if (chunk != null) owner.pushMicLevel(chunk)
        }

        /** One event of [owner]'s connection (the event collector's entry). */
        @JvmStatic
        suspend fun handleRealtimeEvent(owner: RealtimeVoiceSession, event: RealtimeEvent?) {
            if (event != null) owner.handleRealtimeEvent(event)
        }

        /** Waits before each reconnect; past the last, the session fails. */
        @JvmField
        val RETRY_DELAYS_MS: List<Long> = listOf(1_000L, 2_000L, 4_000L)

        private val FINAL_OPERATION_STATUSES = setOf("completed", "failed", "interrupted", "cancelled")

        private const val HEALTH_CHECK_INTERVAL_MS = 5_000L

        /** Server error codes that end a session normally (its idle or length limit), not retried. */
        private val NORMAL_END_CODES = setOf("session_timeout", "idle_timeout")

        /** The client the realtime sockets are opened through. */
        private val socketClient by lazy { OkHttpClient() }
    }

    // ---- Typed and image turns: sendText / sendImageText run TypedTurnSubmitter and ImageTurnSender ----

    /** True while a typed turn is submitted; another is refused until it ends. */
    @Volatile
    var submitting = false

    /** True while an image turn is sent; another is refused until it ends. */
    @Volatile
    var imageTurnInFlight = false

    /** The item id of the user's last typed or image turn. */
    var lastTypedItemId: String? = null

    /** The typed turns of this session, in the order they went. */
    val textInput = VoiceTextInput()

    /** The session's context history (role and text of each turn). */
    val history = VoiceContextHistory()

    /** Text turns sent while the session has no timeline. */
    val textTurnStore = TextTurnStore()

    /** Uploads an image turn's picture to the account's files. */
    val imagePreparer = VoiceImagePreparer(catalog)

    /** The text an image turn carries when the user typed none. */
    val fallbackText: String = "Please look at this image."

    /**
     * Sends [text] as the user's typed turn [itemId]; [onResult] gets true once it went out. A blank text,
     * a closed session or a turn still being submitted is refused at once.
     */
    fun sendText(text: String, itemId: String, onResult: (Boolean) -> Unit) {
        val trimmed = text.trim()
        if (trimmed.isEmpty() || sessionClosed || submitting) {
            onResult(false)
            return
        }
        submitting = true
        typedTurnGeneration = playbackGeneration
        replyRunningAtTypedTurn = stateFlow.value.turn == VoiceState.AWAITING_ALNEVIO || stateFlow.value.turn == VoiceState.SPEAKING
        scope.launch { TypedTurnSubmitter(this@RealtimeVoiceSession, onResult, itemId, trimmed).run() }
    }

    /** Sends [image] with [text] as the user's image turn [itemId]; [onResult] gets true once it went out. */
    fun sendImageText(text: String, itemId: String, onResult: (Boolean) -> Unit, image: ConversationImageDraft) {
        if (sessionClosed || imageTurnInFlight) {
            onResult(false)
            return
        }
        imageTurnInFlight = true
        scope.launch { ImageTurnSender(text, this@RealtimeVoiceSession, image, itemId, onResult).invoke() }
    }

    /** Shows the caption of the user's turn [id] while its reply is awaited (one caption per id). */
    fun upsertCaption(role: MessageRole, text: String, id: String) {
        val caption = VoicePendingCaption(role = role, text = text, stableID = id)
        _pendingCaptions.update { captions -> captions.filterNot { it.stableID == id } + caption }
    }

    /** The playback generation when the last typed turn was sent, and whether a reply was running then. */
    private var typedTurnGeneration = 0L
    private var replyRunningAtTypedTurn = false

    /**
     * Applies [reason] to the state and cancels the reply that was awaited or spoken when the typed turn was
     * sent; once a reply has started since (the turn's own), nothing is dismissed.
     */
    fun cancelResponse(reason: VoiceResult) {
        if (playbackGeneration != typedTurnGeneration) return
        dispatchState(reason)
        if (replyRunningAtTypedTurn) cancelReply()
    }

    /** A typed turn went out: its reply is awaited and a fresh session's pending welcome is asked for. */
    fun finishTypedTurn() {
        scheduleResponseWait()
        startWelcomeRequest()
    }

    /** Asks for the welcome reply while a fresh session has not had it yet. */
    fun startWelcomeRequest() {
        if (welcomeKind == VoicePromptKind.INITIAL_WELCOME) scope.launch { sendWelcome() }
    }
}
