package app.cytalio

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ChatMessageRepository
import app.chat.ui.ComposerUploadCache
import app.editor.ActionHolder
import app.feedback.NetworkConnectivityMonitor
import app.keyset.Metric
import app.navigation.RouteOptions
import app.navigation.Router
import app.session.SessionManager
import app.startup.AppScope
import kotlinx.coroutines.Job
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * The qbot conversation screen: the bot account it shows ([activeConnection]), the one whose
 * session is open ([connection]), whether the screen is resumed, and its artifact list.
 */
class QbotConversationViewModel internal constructor(
    val profiles: QbotProfileRepository2,
    val connectivity: NetworkConnectivityMonitor,
    val actions: ActionHolder,
    val prefetch: PrefetchManager,
    private val sessions: SessionManager,
    val router: Router,
    val uploads: ComposerUploadCache,
    val scopeHolder: AppScopeHolder,
    val repository: ChatMessageRepository,
    val savedState: SavedStateHandle,
    val context: Context,
    val dependencies: Metric,
    val config: QbotConfigStore,
) : ViewModel(), ConnectorRepository {
    val mutableState = MutableStateFlow(QbotConversationState())

    /**
     * The conversation page's telemetry: events through the graph's event tracker for the user signed
     * in when it was made, with the route's bot and source; the qbot panel provides it to what it composes.
     */
    @get:JvmName("getTelemetrySession")
    internal val telemetrySession: TelemetryTracker by lazy {
        val component = (context.applicationContext as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent() as app.startup2.AppComponent
        val session = component.authSessionManager()
        TelemetryTracker(
            TelemetryHost(session, component.eventTrackerProvider.get() as app.telemetry.EventTracker),
            "qbot_conversation", savedState.get<String>("botId"), savedState.get<String>("telemetrySource"), session.getSessionSnapshot(),
        )
    }

    /** What the conversation screen shows. */
    val state: StateFlow<QbotConversationState> = mutableState.asStateFlow()

    /** The conversation's items, as its schedule list and sheet read them (ConnectorRepository). */
    override val items: kotlinx.coroutines.flow.Flow<List<com.alnevio.mobile.features.qbot.QbotItem>> =
        state.map { shown -> shown.items.map { it.item } }

    /** A message the conversation shows (a string resource id), such as a refused schedule refresh (ChatViewActions kind 3). */
    @JvmField
    val errorState = MutableStateFlow<Int?>(null)

    /**
     * The bot's schedules (BotListCallback kind 15 opens them, kind 12 closes them with their sheet): pages of the
     * shown account's schedules, the sheet is the manager's pager; a refresh refused while the list is paused or has
     * no account publishes its message (ChatViewActions kind 3). A schedule's edit hands its quote to the
     * conversation (QbotCallbackHandler kind 3: the schedules and the sheet close, the composer quotes the schedule's
     * message). The edit-reference dispatcher is not called here.
     */
    val scheduleManager = ScheduleManager(
        AppScope(viewModelScope), this, QbotCallbackHandler(this, 3), this,
        app.bridge.DispatchingFunctionReference(2, this, QbotConversationViewModel::class.java, "rebuildState", "rebuildState()V", 0, 0),
        ChatViewActions(this, 3),
    )

    /** The session open for the conversation: that of an account, or none. */
    var connection: Marker? = null

    /** The account the screen shows; a session opens for it while the screen is resumed. */
    var activeConnection: QbotRepository? = null

    var resumed: Boolean = false
        // The bot's connectors poll while the conversation is resumed (QbotLoadingJob)
        set(value) {
            field = value
            connectors.setActive(value)
        }

    // The bot's connector entries, read from this conversation's items as the schedules are
    internal val connectors = QbotConnectorViewModel(AppScope(viewModelScope), this)

    val isResumed: Boolean
        get() = resumed

    /** True while the bot's profile is being checked before the session opens. */
    val profileCheckingFlow = MutableStateFlow(false)

    val artifactOwner = ArtifactOwner(viewModelScope)

    /** Whether the artifact list is shown. */
    val showArtifacts = MutableStateFlow(false)

    // The read reporter (QbotController) reports the shown items, newest first.
    val readController = QbotController(viewModelScope)

    /** Marks an item of the shown bot read at the service (a failed read leaves it unread). */
    @JvmField
    val readTracker = ReadTracker { itemId ->
        activeConnection?.let { account -> readController.markRead(account, itemId) }
    }

    /**
     * The composer's draft, quote and sends. Each draft change rebuilds the screen's state
     * (ChatViewActions kind 9); the session's copies of the sent items go to [onSentItems].
     */
    @JvmField
    internal val submissionController = ComposerDraftController(
        scopeHolder.scope,
        uploads,
        { items -> onSentItems(items) },
        context,
        ChatViewActions(this, 9),
    )

    /**
     * Rebuilds what the screen shows after the composer changed (ChatViewActions kind 9): the screen's send request
     * follows the composer's, so a new send re-snaps the list to the latest item. (The items merge with the message
     * window, which no file declares.)
     */
    fun rebuildState() {
        val sendRequest = submissionController.stateHolder.value.sendRequest
        if (state.value.sendRequest != sendRequest) {
            mutableState.value = state.value.copy(sendRequest = sendRequest)
        }
    }

    /** The session's current copies of items sent from the composer (the message window takes them). */
    internal var onSentItems: (List<com.alnevio.mobile.features.qbot.QbotItem>) -> Unit = {}

    /**
     * Opens the task detail route for the shown bot: the task's [sessionId], the task the telemetry names and where
     * the open came from ([source]); says whether the router opened it.
     */
    fun openTaskDetail(sessionId: String?, telemetryTaskId: String?, source: String): Boolean =
        router.navigateTo(
            RouteOptions(
                params = mapOf(
                    "sessionId" to sessionId,
                    "botId" to activeConnection?.botId,
                    "telemetryTaskId" to telemetryTaskId,
                    "telemetrySource" to source,
                ),
                workspaceId = "qbot",
            ),
            "qbot-task-detail",
        ).isSuccess

    /** False until the screen's first load is done (set on the first leave of its effect). */
    @JvmField
    var initialLoad: Boolean = false

    /** Set on each leave: the screen restores its state when it shows again. */
    @JvmField
    var needsStateRestore: Boolean = false

    /** The ids of the items the list shows; cleared on each leave. */
    @JvmField
    var visibleItemIds: Set<String> = emptySet()

    /** Loads the quote chain of the quoted item; reset when the screen is left other than for a sub-route. */
    @JvmField
    val itemLoader = ItemLoader(viewModelScope)

    /** Opens the conversation's sub-routes; raised while the conversation is left for one of them. */
    @JvmField
    val connectionLifecycle = LifecycleFlag(router)

    /** The sync launched to open a session for [activeConnection]. */
    var refreshJob: Job? = null

    /** An exchange's open (DestinationChangeHandler mode 0): one at a time. */
    var pollJob: Job? = null

    /** The bot of an exchange whose target is gone (DispatchLambda kind 4). */
    val deletedExchangeId = MutableStateFlow<String?>(null)

    fun clearArtifactState() {
        showArtifacts.value = false
        artifactOwner.reset()
    }

    /** Opens [session]: it becomes the connection the screen's work runs for. */
    fun ensureSessionOpened(session: Marker) {
        if (connection !== session) {
            clearArtifactState()
            generation += 1
            connection = session
        }
    }

    /** The event stream's connection attempts; only the latest attempt's connect marks the conversation live. */
    @JvmField
    var epoch: Int = 0

    /** The event stream's reconnect backoff; its clock stamps when the stream last connected. */
    val streamBackoff = app.feedback.BackoffTimer(1_000L, 30_000L)

    /** Bumped whenever the open session changes or stops: work started for an older one is dropped. */
    @JvmField
    var generation: Int = 0

    /**
     * Throws a [CancellationException] unless [sessionGeneration] still runs work, is the open session and
     * [generation] is still current (work started for an older session stops).
     */
    suspend fun ensureOwnerActive(generation: Int, sessionGeneration: Account?) {
        val account = sessionGeneration ?: throw CancellationException("QBot conversation owner changed")
        if (!account.isCurrent() || generation != this.generation || connection !== account) {
            throw CancellationException("QBot conversation owner changed")
        }
    }

    /**
     * Runs [block] once [generation] is confirmed current for [account] (work for an older session or another
     * account stops with the [CancellationException] of [ensureOwnerActive]).
     */
    suspend fun awaitConnectionAccount(generation: Int, account: Any?, block: suspend () -> Unit) {
        ensureOwnerActive(generation, account as? Account)
        block()
    }

    /**
     * Fetches [account]'s profile and shows it while [generation] is current; false when the bot is gone
     * (deleted) or no account is given.
     */
    suspend fun checkProfileAvailable(generation: Int, account: Marker?): Boolean {
        val repository = account as? QbotRepository ?: return false
        val response = repository.fetchProfile()
        ensureOwnerActive(generation, repository)
        mutableState.value = state.value.copy(profile = response, botStatus = response.status)
        return response.status != "deleted"
    }

    /** The profile check the screen launches for [session] (WaitConnectorCoroutine): [load] while [generation] is current. */
    suspend fun checkProfile(generation: Int, session: Marker) = load(this, generation, session)

    /** After [session]'s profile check: the check ends and the conversation shows while [generation] is current. */
    suspend fun onProfileReady(generation: Int, session: Marker?) {
        val account = session as? QbotRepository ?: return
        ensureOwnerActive(generation, account)
        profileCheckingFlow.value = false
        if (state.value.status == ConnectionState.LOADING) loadProfileItemsOrLoading(account)
    }

    /**
     * Before [account]'s session opens: its cached profile is shown at once when there is one,
     * otherwise the conversation shows as loading.
     */
    fun loadProfileItemsOrLoading(account: QbotRepository) {
        val cached = account.cachedProfile()
        mutableState.value = if (cached != null) {
            state.value.copy(profile = cached)
        } else {
            state.value.copy(status = ConnectionState.LOADING)
        }
    }

    /** Shows [account], or nothing; a session open for another account is stopped. */
    fun connectTo(account: QbotRepository?) {
        if (connection !== account) stopSession()
        activeConnection = account
        connectors.attach(account)
        connectors.setActive(resumed)
        account?.let(readController::refreshSummary) // The shown bot's unread summary
    }

    /** Drops what the screen shows of the conversation; the session stays open. */
    fun clearConversation() {
        mutableState.value = QbotConversationState()
    }

    fun stopSession() {
        refreshJob?.cancel()
        refreshJob = null
        connection = null
        generation += 1
        clearArtifactState()
    }

    /**
     * Opens the conversation's session again after [StateObserver] stopped it: the bot the route names (its botId
     * argument) is looked up anew and, while the screen is still resumed, shown and its session opened once ready.
     */
    fun scheduleReconnect() {
        val botId = savedState.get<String>("botId") ?: return
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            val account = runCatching { profiles.refreshProfile(botId) }.getOrNull() ?: return@launch
            if (!resumed) return@launch
            refreshJob = null
            connectTo(account)
            refreshJob = coroutineContext[Job]
            ensureSessionOpened(this@QbotConversationViewModel, account)
        }
    }

    /** The account-level qbot repository whose signed-in account [UpdateCollector] follows ([stateLock]). */
    internal val authSession: ChatMessageRepository get() = repository

    /** The question cards' queue: its poller is the shown items (a guess from StateObserverCoroutine's call). */
    internal val cardQueue = QbotCardQueue(items)

    init {
        // Each change of the signed-in account after the first checks the shown bot again (the
        // UpdateCollector, StateObserver kind 1): a deleted bot is left alone, a still-current account only clears
        // what shows, else the session restarts.
        viewModelScope.launch { UpdateCollector(this@QbotConversationViewModel)() }
        // Each change of the shown items resyncs the question cards' drafts (the StateObserverCoroutine).
        viewModelScope.launch { StateObserverCoroutine(this@QbotConversationViewModel)() }
    }

    /** Keeps the question cards' drafts only for items the conversation still shows (a guess from the name). */
    fun syncQbotQuestionStates() {
        val shown = state.value.items.map { it.item.id }.toSet()
        val drafts = state.value.cardDrafts
        if (drafts.keys.any { it !in shown }) {
            mutableState.value = state.value.copy(cardDrafts = drafts.filterKeys { it in shown })
        }
    }

    companion object {
        /**
         * Sends the card responses queued on [viewModel]'s [cardQueue] through its bot account, oldest first; the one
         * that fails stays queued, and so does the rest while no account is shown. [ResumableCall] is its
         * frame; written, as no file holds its body.
         */
        @JvmStatic
        fun flushCardQueue(
            viewModel: QbotConversationViewModel,
            entry: CardQueueEntry?,
            ref: kotlin.jvm.internal.Ref.ObjectRef<Any?>?,
            continuation: kotlin.coroutines.Continuation<Any?>,
        ): Any? {
            if (continuation is ResumableCall && continuation.label and Int.MIN_VALUE != 0) {
                continuation.label = continuation.label and Int.MAX_VALUE
                (continuation.result as Result<*>).getOrThrow()
                return Unit
            }
            val frame = ResumableCall(viewModel, continuation)
            frame.ref = ref
            val flush: suspend () -> Unit = {
                val queue = viewModel.cardQueue.pending
                while (true) {
                    val next = queue.firstOrNull() ?: break
                    frame.entry = next
                    val account = viewModel.activeConnection ?: break
                    account.sendEvent(next.body)
                    queue.removeFirst()
                }
            }
            return flush.startCoroutineUninterceptedOrReturn(frame)
        }

        /**
         * Opens [account]'s session for [viewModel] once the account is ready (its lease and session gate); nothing
         * when there is no account or it never gets ready.
         */
        @JvmStatic
        suspend fun ensureSessionOpened(viewModel: QbotConversationViewModel, account: Account?) {
            val repository = account ?: return
            if (repository.awaitReady() && viewModel.activeConnection === repository) {
                viewModel.ensureSessionOpened(repository as Marker)
            }
        }

        /**
         * The conversation's load for [session] while [generation] is current: the profile is checked while
         * [profileCheckingFlow] shows it, and the conversation shows once the bot is there.
         */
        /** [runStreamLoop] of [viewModel], as the Java frames call it. */
        @JvmStatic
        suspend fun streamLoop(viewModel: QbotConversationViewModel, generation: Int, session: Marker?, resumeCursor: String?) =
            viewModel.runStreamLoop(generation, session, resumeCursor)

        /**
         * One event of [target]'s stream while [generation] is current (applyAction): the newest page is loaded again
         * as a new load of the window (the [QbotPageRefresher]: fetched and applied through
         * [QbotPageSyncCoroutine], the stored page while offline, a failure shown as the page's).
         */
        suspend fun streamLoop(viewModel: QbotConversationViewModel, generation: Int, target: QbotActionTarget, event: app.feedback.RawSseEvent) {
            viewModel.ensureOwnerActive(generation, target)
            viewModel.mutableState.value = viewModel.state.value.copy(loadingPage = true)
            QbotPageRefresher(target, QbotPageQuery(), viewModel, generation, ++viewModel.revision, false, 0, true, false)()
        }

        @JvmStatic
        suspend fun load(viewModel: QbotConversationViewModel, generation: Int, session: Marker?) {
            viewModel.profileCheckingFlow.value = true
            try {
                if (viewModel.checkProfileAvailable(generation, session)) viewModel.onProfileReady(generation, session)
            } finally {
                if (generation == viewModel.generation) viewModel.profileCheckingFlow.value = false
            }
        }
    }

    /**
     * The conversation's event stream for [session]'s account while [generation] is current (BillingContinuation's
     * frame): without a [resumeCursor] the first page is loaded and shown, then each event of the bot's stream from
     * that page's resume cursor reloads the page the screen shows. Work for an older session or generation stops
     * with the CancellationException of [ensureOwnerActive]; no account, no stream.
     */
    internal suspend fun runStreamLoop(generation: Int, session: Marker?, resumeCursor: String?) {
        val account = session as? QbotRepository ?: return
        streamJob = kotlinx.coroutines.currentCoroutineContext()[Job]
        ensureOwnerActive(generation, account)
        suspend fun showLatest(): com.alnevio.mobile.features.qbot.QbotPage {
            val page = account.fetchVmPage(emptyMap())
            ensureOwnerActive(generation, account)
            openPage(page) {}
            return page
        }
        conversationKey = resumeCursor ?: showLatest().resumeCursor
        // Each connection attempt is counted (StreamConnectJob); once the stream answers, its connect
        // (QbotItemPollTask kind 0) marks the conversation live while this attempt and generation are still current
        // (ConnectedEventHandler), and each event reloads the page shown (DraftSyncCollector, applyAction).
        streamConnectJob(generation, account, streamBackoff)
    }

    /** The conversation's message window: its loaded pages, their items and what is known of each item. */
    internal var pageList = QbotWindow(actions)

    /** The job the conversation's event stream runs in ([runStreamLoop]); a local send's follow stops it (LocalSendScrollCoroutine). */
    var streamJob: Job? = null

    /** Bumped by each new load of the window: a page answer for an older load is dropped (PageStateUpdate). */
    var revision: Int = 0

    /** Runs [apply] (a page of a load, ChatMessage) once [generation] is confirmed current for [account]. */
    suspend fun emitState(generation: Int, account: QbotRepository, apply: suspend () -> Unit) =
        awaitConnectionAccount(generation, account, apply)

    /** Shows the message window's items (after a page was applied to it). */
    fun refreshPages() {
        mutableState.value = state.value.copy(items = pageList.sortedItems().map(::QbotConversationItem))
    }

    /** A refreshed page's items join the window's item index (PageLoadAction3). */
    fun indexItems(items: List<com.alnevio.mobile.features.qbot.QbotItem>) {
        items.forEach { pageList.items.putIfAbsent(it.id, it) }
    }

    /** An item a refresh's reset dropped stays in the window while its local send awaits delivery. */
    fun applyDeliveryMode(item: com.alnevio.mobile.features.qbot.QbotItem) {
        if (item.handoffPending) pageList.items.putIfAbsent(item.id, item)
    }

    /** No older page remains (a refresh clears it, PageLoadAction3): the state's [QbotConversationState.hasOlder] inverted. */
    var reachedEnd: Boolean
        get() = !state.value.hasOlder
        set(value) { mutableState.value = state.value.copy(hasOlder = !value) }

    /** A refreshed page's items are kept in the shown account's store (PageLoadAction3). */
    fun savePage(page: com.alnevio.mobile.features.qbot.QbotPage) {
        val account = activeConnection ?: return
        viewModelScope.launch { runCatching { account.persistItems(page.data) } }
    }

    /** The shown items the list reports (QbotSyncTask): each unread one is marked read. */
    fun setVisibleItems(ids: Set<String>) {
        state.value.items.map { it.item }.filter { it.id in ids && !it.isRead }.forEach { readTracker.send(it.id) }
    }

    /**
     * Loads the page beside the window's edge (QbotSyncTask): the older one from the query the
     * window keeps past its last page ([older]), else the newer one after its first page's cursor; one load at a time.
     */
    fun loadAdjacentPage(older: Boolean) {
        val account = activeConnection ?: return
        if (state.value.loadingPage) return
        val window = pageList
        val index = if (older) window.lastPageIndex() + 1 else window.firstPageIndex() - 1
        val query = if (older) window.pageQueries[index] ?: return
            else QbotPageQuery(after = window.pageIndex[window.firstPageIndex()]?.lowerCursor ?: return)
        val load = revision
        mutableState.value = state.value.copy(loadingPage = true)
        viewModelScope.launch {
            val params = listOfNotNull(query.before?.let { "before" to it }, query.after?.let { "after" to it }).toMap()
            val page = runCatching { account.fetchVmPage(params) }.getOrNull()
            if (page != null) PageStateUpdate(load, this@QbotConversationViewModel, { true }, false, kotlin.jvm.internal.Ref.BooleanRef(), index, page, query, false, older).invoke()
            mutableState.value = state.value.copy(loadingPage = false, pageFailed = page == null,
                hasOlder = if (older && page != null) page.hasMore else state.value.hasOlder)
        }
    }

    /** The resume cursor the conversation's event stream continues from (the page last shown by the stream loop). */
    var conversationKey: String? = null

    /** One connection of the bot's event stream for [account] while [attemptId] is the current generation (StreamConnectJob). */
    internal suspend fun streamConnectJob(attemptId: Int, account: Account, backoff: app.feedback.BackoffTimer) {
        kotlinx.coroutines.coroutineScope { StreamConnectJob(this@QbotConversationViewModel, attemptId, account, backoff) }
    }

    /**
     * The plan of the window's page loads ([loadWindowPage], as [QbotPageRefresher] passes it):
     * a time budget or a preview policy; no file sets one, so the loads run unplanned.
     */
    internal var debouncer: app.model.PlanFetcher? = null

    /** The conversation shows as failed ([ConnectionState.ERROR]) after the bot's refusal ([QbotPageRefresher]). */
    fun setErrorState(error: Boolean) {
        if (error) mutableState.value = state.value.copy(status = ConnectionState.ERROR, loadingPage = false)
    }

    override fun onCleared() {
        stopSession()
    }

    /** One value each time a check of the bot's profile ends ([profileCheckingFlow] back to false); FlowAwaiter reloads the profile screen then. */
    val profileCheckFlow: kotlinx.coroutines.flow.Flow<Unit>
        get() = profileCheckingFlow.drop(1).filter { checking -> !checking }.map { }

    /**
     * Shows [page] as the conversation's first page (QbotPageLoader runs it once the account is current): its items,
     * whether older ones remain, and the list live; [onLoaded] runs once the state holds it. No page shows the
     * conversation as offline, keeping what it shows.
     */
    fun openPage(page: com.alnevio.mobile.features.qbot.QbotPage?, onLoaded: () -> Unit) {
        // The page replaces the message window's pages as a new load (PageStateUpdate), which shows its items.
        if (page != null) PageStateUpdate(++revision, this, { true }, false, kotlin.jvm.internal.Ref.BooleanRef(), 0, page, QbotPageQuery(), true, false).invoke()
        mutableState.value = if (page == null) {
            state.value.copy(status = ConnectionState.OFFLINE, loadingPage = false)
        } else {
            state.value.copy(
                status = ConnectionState.LIVE,
                loadingPage = false,
                pageFailed = false,
                hasOlder = page.hasMore,
            )
        }
        onLoaded()
    }

    // The members QbotNavigationTask calls.
    /** The schedule cards of the conversation: its schedule list, as the conversation's [scheduleManager] holds it. */
    internal val scheduleCards: ScheduleManager get() = scheduleManager

    /** The schedules' sheet (BotListCallback kind 12 dismisses it as the list closes): the [scheduleManager]'s pager. */
    internal val scheduleSheet: QbotScheduleViewModel get() = scheduleManager.pager

    /**
     * The newest item the conversation shows that names [scheduleId] among its source values (a guess: the item that
     * made or last ran the schedule); null when none does.
     */
    fun findLatestItem(scheduleId: String): com.alnevio.mobile.features.qbot.QbotItem? =
        state.value.items.lastOrNull { it.item.source.containsValue(scheduleId) }?.item

    // The members QbotOpenTask calls.
    /** A local image an attachment opens with (QbotOpenTask, mode 1), for the screen to show once. */
    val attachmentOpenEvents = MutableStateFlow<UriAttachment?>(null)

    /** The message the conversation shows for a refused action: its [errorState]. */
    val errorMessages: MutableStateFlow<Int?> get() = errorState

    /** Shows the conversation as refreshing ([refreshing]) while its stream restarts after a local send (LocalSendScrollCoroutine; a guess from its caller). */
    fun showUnavailable(refreshing: Boolean) {
        mutableState.value = state.value.copy(refreshing = refreshing)
    }

    /** An unread jump whose item can't be shown: the conversation says so. */
    fun showUnavailable() {
        mutableState.value = state.value.copy(locatingUnread = false, unreadFocusId = null)
        errorState.value = com.alnevio.mobile.R.string.qbot_unread_unavailable
    }
}
