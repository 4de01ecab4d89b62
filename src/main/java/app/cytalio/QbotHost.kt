package app.cytalio

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyColumn
import app.chat.ChatMessageRepository
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import app.api.baseUrl
import app.startup2.AppComponent
import com.alnevio.mobile.R
import dagger.hilt.internal.GeneratedComponentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.repeatOnLifecycle
import app.artifact.MobileAccessController
import app.auth3.AuthSessionManager
import app.auth3.SessionState
import app.auth3.SignedIn
import app.feedback.Delivery
import app.feedback.EventRecord
import app.feedback.SessionOpener
import app.model.AuthSession
import app.model.DeploymentProfile
import app.navigation.NavigationSnapshot
import app.navigation.NavigationState
import app.navigation.RouteOptions
import app.navigation.RouteResult
import app.navigation.Router
import app.tasks.TaskRunner
import com.alnevio.mobile.features.qbot.QbotAvatar
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import android.content.Context
import androidx.compose.runtime.Composer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalContext
import app.navigation.LocalOverlayController
import app.telemetry.EventTracker
import com.alnevio.mobile.features.qbot.QbotPosition
import kotlin.jvm.functions.Function1

/*
 * The qbot shell that the host step (HostStep, kind 0) wraps the app in: the signed-in account's qbot session and
 * client, the floating bubble on the task screens, the launcher, the minus-one entry, the expanded panel and the
 * sheet, the onboarding view model they share, and key 98 of the graph (QbotProfileEvents).
 */

// ---- the sign-in state under the names the host step reads it ----

/** The sign-in state as it changes. */
val AuthSessionManager.state: StateFlow<SessionState>
    get() = stateView

/** The signed-in account. */
val SignedIn.account: AuthSession
    get() = session

/** The kind of deployment the account signed in to; a change of it restarts the qbot surfaces. */
val AuthSession.mode: DeploymentProfile
    get() = serviceAccess.kind

/** The account's access token. */
val AuthSession.token: String
    get() = accessToken

/**
 * The signed-in account's qbot profile: one per sign-in, so a new sign-in of the same user is a new profile. Null
 * while nobody is signed in.
 */
fun AuthSessionManager.currentProfile(): QbotHostProfile? =
    getSessionSnapshot()?.let { QbotHostProfile(id = "${it.userId}:${it.generation}", userId = it.userId, generation = it.generation) }

/**
 * Called when the qbot client finds the profile's credentials refused: the sign-in's credentials are refreshed,
 * once per profile, on the manager's own coroutine.
 */
fun AuthSessionManager.invalidate(profile: QbotHostProfile) {
    val current = getSessionSnapshot() ?: return
    if (current.generation != profile.generation || current.userId != profile.userId) return
    QbotHostScope.launch { refreshCredentialNow() }
}

/** Whether this account may open qbot now: the policy has loaded as enabled and allows qbot. */
fun MobileAccessController.isAllowed(account: AuthSession, enabled: Boolean): Boolean =
    enabled && account.user.id.isNotBlank() && isQbotAllowed()

/** Where the host's background work (a credential refresh) runs; it outlives any one composition. */
private val QbotHostScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

// ---- the host's session, client and surfaces ----

/** The signed-in account's qbot profile (see [currentProfile]). */
data class QbotHostProfile(val id: String, val userId: String, val generation: Long)

/** The qbot session the host opens for a profile, in the app's language. */
data class QbotHostSession(val profile: QbotHostProfile, val locale: String)

/**
 * The HTTP client of one qbot session. Calls it starts are cancelled when it is closed (a new session closes the
 * old one); a refused credential (401) is reported once through [onUnauthorized].
 */
class QbotClient(
    val session: QbotHostSession,
    private val http: OkHttpClient,
    private val onUnauthorized: () -> Unit,
) {
    private val calls = mutableListOf<Call>()
    private var closed = false
    private var reported = false

    /** Starts a call on the session's client, tagged with the session's language; null once closed. */
    fun newCall(request: Request): Call? = synchronized(this) {
        if (closed) return null
        http.newCall(request.newBuilder().header("Accept-Language", session.locale).build()).also { calls += it }
    }

    /** Hands on a response's status: a 401 reports the credentials refused, once per client. */
    fun onStatus(code: Int) {
        val report = synchronized(this) { code == 401 && !closed && !reported.also { reported = true } }
        if (report) onUnauthorized()
    }

    fun close() {
        val open = synchronized(this) {
            closed = true
            calls.toList().also { calls.clear() }
        }
        open.forEach { it.cancel() }
    }
}

/**
 * The floating qbot bubble of the task screens. It shows while its screen asks for it, the host's lifecycle is
 * resumed and the account may use qbot; [sync] reads that permission again.
 */
class BubbleController(val session: QbotHostSession, private val admission: MobileAccessController) {
    private val allowed = MutableStateFlow(false)
    private val wanted = MutableStateFlow(false)
    private val shownState = MutableStateFlow(false)
    val shown: StateFlow<Boolean> = shownState.asStateFlow()

    suspend fun sync() {
        allowed.value = admission.isQbotAllowed()
        shownState.value = wanted.value && allowed.value
    }

    /**
     * Follows the screen's wish to show the bubble: while the lifecycle is resumed the bubble syncs through
     * [runner] (one sync at a time); it is hidden again when the lifecycle stops.
     */
    suspend fun bind(visible: Boolean, lifecycle: Lifecycle, router: Router, runner: TaskRunner) {
        wanted.value = visible
        if (!visible) {
            shownState.value = false
            return
        }
        try {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                try {
                    runner.run().join()
                    awaitCancellation()
                } finally {
                    shownState.value = false
                }
            }
        } finally {
            shownState.value = false
        }
    }
}

/** One hosted qbot surface ("home" for the launcher, "minus_one" for the minus-one entry) and whether it was used. */
class QbotSurface(val name: String) {
    var opened by mutableStateOf(false)
}

@Composable
fun rememberQbotSurface(name: String): QbotSurface = remember(name) { QbotSurface(name) }

// ---- the onboarding view model the panel and sheet share ----

/** What the qbot onboarding shows: the bot's name, its avatars and where they are loaded from. */
data class QbotOnboardingContentUiState(
    val botName: String = "",
    val selectedAvatarId: String = "",
    val availableAvatars: List<QbotAvatar> = emptyList(),
    val apiBaseUrl: String? = null,
    val showCapabilities: Boolean = false,
    val loadsRemoteAvatar: Boolean = false,
)

class QbotViewModel : ViewModel() {
    val state = MutableStateFlow(QbotOnboardingContentUiState())

    /** The request a pending entry answer belongs to; a reload supersedes it. */
    @Volatile
    var currentRequestId: Long = 0L
        private set

    private val sheetVisible = MutableStateFlow(false)
    private val route = MutableStateFlow<String?>(null)

    // What the entry (QbotProfileFetch, QbotEntryNavigation) reads; the host step sets them.
    /** The account's bots and the avatars a new one can take come from here. */
    internal var connector: QbotConnector? = null
    /** Opens the entry's conversation (the host's router; nothing opens before the host sets it). */
    internal var conversationNavigator = QbotConversationOpener { _, _ -> }
    /** Reports the onboarding the entry starts; none is set, so the entry tracks none. */
    internal var onboardingTracker: TelemetryTracker? = null
    internal var onboarding: Pair<String, TelemetryTracker>? = null
    private val resumed = MutableStateFlow(false)

    /** The bot item position last saved (Function3Adapter kind 5, `savePosition`); written, no file reads it yet. */
    val savedPosition = MutableStateFlow<QbotPosition?>(null)

    companion object

    /** A new account, mode or session: pending answers are superseded and the onboarding starts over. */
    fun reload() {
        currentRequestId++
        state.value = QbotOnboardingContentUiState()
    }

    /** The host left composition: nothing is shown any more, and pending answers are dropped. */
    fun detach() {
        currentRequestId++
        sheetVisible.value = false
        route.value = null
    }

    /** Tracks whether the host is resumed, for as long as the caller's coroutine runs. */
    suspend fun followLifecycle(lifecycle: Lifecycle) {
        try {
            lifecycle.currentStateFlow.collect { resumed.value = it.isAtLeast(Lifecycle.State.RESUMED) }
        } finally {
            resumed.value = false
        }
    }

    fun setSheetVisible(visible: Boolean) {
        sheetVisible.value = visible
    }

    fun onRouteChanged(route: String?) {
        this.route.value = route
    }
}

// ---- the router's qbot entries ----

/** Opens a link from the qbot session: a URI target goes through the router's URI table, a name through its routes. */
fun Router.openQbotLink(session: QbotHostSession, target: String, payload: String): RouteResult {
    val params = mapOf("payload" to payload, "locale" to session.locale)
    return if (target.contains(':')) navigateUri(RouteOptions(uri = target, params = params))
    else navigateWithInterceptors(RouteOptions(name = target, params = params))
}

/** A qbot action no screen claimed: it opens the route of that name, with the payload and where it came from. */
fun Router.handleQbotAction(session: QbotHostSession?, name: String, payload: String, origin: String) {
    if (session == null) return
    navigateWithInterceptors(RouteOptions(name = name, params = mapOf("payload" to payload, "origin" to origin)))
}

/** Opens a destination from the sheet: the sheet closes first, and a destination already shown is not opened again. */
fun Router.openFromSheet(destination: String, sheetShown: MutableState<Boolean>, newTask: Boolean, snapshot: NavigationSnapshot) {
    sheetShown.value = false
    if (snapshot.visible?.route?.substringBefore('?') == destination) return
    navigateWithInterceptors(RouteOptions(name = destination, newTask = newTask))
}

/** The navigation snapshot as it changes. */
@Suppress("UNCHECKED_CAST")
val NavigationState.state: StateFlow<NavigationSnapshot>
    get() = store as StateFlow<NavigationSnapshot>

/** The destination shown now. */
val NavigationSnapshot.destination get() = visible

/** A layer over the destination (the conversation layer) counts as an open modal. */
val NavigationSnapshot.isModalOpen: Boolean get() = isConversationLayerOnTop

/**
 * The layer is on its way out while the snapshot still shows it over a detail back stack that no longer holds a page:
 * the pop has reached the back stack (FlowEmitJob publishes it at once) before the shown page follows
 * (NavStateSyncCoroutine). A guess at what the snapshot tells of a closing layer.
 */
val NavigationSnapshot.isModalDismissing: Boolean get() = isConversationLayerOnTop && detailBackStack?.isEmpty() == true

// ---- the surfaces ----

/**
 * The expanded qbot panel over the content: the signed-in account's bots (the bot list, [QbotBotList]), closed by back
 * or its close button. A bot opens its conversation (the qbot navigator's "qbot-conversation" route, as a bot's link
 * opens it), which the shell shows in the panel's place; leaving it returns to the panel.
 */
@Composable
fun QbotPanel(
    session: QbotHostSession?,
    context: Context,
    account: AuthSession,
    onTaskScreen: Boolean,
    router: Router,
    expanded: MutableState<Boolean>,
    route: String?,
    viewModel: QbotViewModel,
    openDestination: (String) -> Unit,
    openExternal: (String) -> Unit,
    sheetShown: MutableState<Boolean>,
    onAction: (String, String, String) -> Unit,
    bubble: BubbleController?,
    navState: State<NavigationSnapshot>,
    state: State<QbotOnboardingContentUiState>,
) {
    if (session == null || !expanded.value) return
    BackHandler { expanded.value = false }
    val connector = qbotConnector(context)
    val openBot: (String) -> Unit = { botId ->
        router.navigateWithInterceptors(
            RouteOptions("qbot-conversation", params = mapOf("bizId" to "bot:$botId", "botId" to botId), workspaceId = "qbot"),
        )
    }
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.surface) {
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.qbot_name),
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.weight(1f),
                )
                TextButton(onClick = { expanded.value = false }) { Text(stringResource(R.string.qbot_close)) }
            }
            val openSettings: (String) -> Unit = { botId ->
                router.navigateWithInterceptors(
                    RouteOptions("qbot-settings", params = mapOf("botId" to botId, "telemetrySource" to "list"), workspaceId = "qbot"),
                )
            }
            QbotBotList(connector, qbotAccounts(context), openBot, openSettings, expanded)
        }
    }
}

/**
 * The bot list (the BotListStore over the list's repository): each bot with its unread count, newest
 * page first; with no bots, the empty state. It loads when shown and again on each bot event the relay hands on. Its
 * create action (and the empty state's) opens the setup: the nickname typed creates the bot through the account's
 * repository ([ChatMessageRepository.initialize]), and the list loads again.
 */
@Composable
fun QbotBotList(connector: QbotConnector, accounts: ChatMessageRepository, onBot: (String) -> Unit, onSettings: (String) -> Unit, shown: MutableState<Boolean>) {
    val owner = remember(connector) {
        connector.sessions.getSessionSnapshot()?.let { SourceKey(it, connector.api.baseUrl()) }
    } ?: return
    val repository = produceState<QbotRepository?>(null, connector) { value = connector.store.listRepository() }.value ?: return
    val scope = rememberCoroutineScope()
    val store = remember(owner, repository) { BotListStore(scope, owner, repository, connector) {} }
    // Each bot event the relay hands on (and one at the start) reloads the list through its debounced loader: the
    // CoroutineRunner over the connector's profile events.
    LaunchedEffect(store) {
        store.scheduleRefresh(force = true)
        CoroutineRunner(connector, store.refreshScheduler)(this)
    }
    // While the list is resumed it follows the account's qbot allowance (the graph's policy, key 78).
    val lifecycleOwner = LocalLifecycleOwner.current
    val allowed = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val policy = remember(context) {
        ((context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent).binding78.get() as MobileAccessController
    }
    LaunchedEffect(store, lifecycleOwner) { LifecycleStateCollector(lifecycleOwner, store, policy.qbotAllowedState, allowed)(this) }
    val page = store.page.value
    var actionFailed by remember(store) { mutableStateOf(false) }
    if (actionFailed) Text(stringResource(R.string.qbot_error_retry), Modifier.testTag("qbot.list.actionFailed"), style = MaterialTheme.typography.bodySmall)
    // The create actions open the setup editor (the ListActionCallback kind 0 over the setup store);
    // a created bot reloads the list.
    val setupStore: LegalStateStore = hiltViewModel()
    val setupState = setupStore.state.collectAsState()
    // A failed create shows its message (the FailureMessageHandler through the overlay controller).
    val overlay = LocalOverlayController.current
    val openEditor = remember(setupStore, store, overlay) {
        val onFailure = FailureMessageHandler(overlay, null, context, 0)
        ListActionCallback(setupStore, { store.scheduleRefresh(force = true) }, { onFailure(it) }, 0)
    }
    Row(Modifier.fillMaxWidth()) {
        // The list's refresh (the BotListCallback kind 1: the manual refresh, a reload unless one runs).
        TextButton(onClick = { BotListCallback(1, store)() }, Modifier.testTag("qbot.list.refresh")) { Text(stringResource(R.string.qbot_refresh)) }
        TextButton(onClick = { openEditor(false) }, Modifier.testTag("qbot.list.create")) { Text(stringResource(R.string.qbot_list_create)) }
    }
    // The setup sheet: the LegalSheetContent (kind 1: in its themed card) draws it while the panel
    // shows and the sheet is visible; the nickname confirmed creates the bot through the account's repository.
    // The create is the attempt, QbotInitCoroutine: CreditConfirmFlow within 90 s, then the
    // new bot tracked and handed to the editor's success; a failure or billing refusal stays in the sheet and goes to
    // the editor's failure.
    val telemetry = remember(context) {
        val component = (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val session = component.authSessionManager()
        TelemetryTracker(TelemetryHost(session, component.eventTrackerProvider.get() as EventTracker), "qbot_list", null, null, session.getSessionSnapshot())
    }
    val createBot: (String) -> Unit = { typed ->
        val attempt = QbotInitCoroutine(setupStore.generation, setupStore, { setupStore.finishEditor(it, true) },
            setupStore.state.value.copy(nickname = typed), QbotProfileDraft(setupStore.state.value.serviceBaseUrl, null, null),
            telemetry, object : Function1<Any?, Unit> { override fun invoke(created: Any?) = setupStore.finishEditor(created, false) })
        scope.launch { attempt(this) }
    }
    val hostContext = remember { QbotHostContext() }
    LegalSheetContent(shown, setupStore, createBot, hostContext, setupState, 1).invoke(currentComposer, 0)
    when {
        page == null -> Text(stringResource(R.string.qbot_refreshing), Modifier.padding(vertical = 12.dp))
        page.bots.isEmpty() -> Column {
            Text(stringResource(R.string.qbot_list_empty_title), Modifier.padding(vertical = 12.dp).testTag("qbot.list.empty"))
            TextButton(onClick = { openEditor(true) }, Modifier.testTag("qbot.list.emptyCreate")) { Text(stringResource(R.string.qbot_list_empty_action)) }
        }
        else -> LazyColumn(Modifier.fillMaxSize()) {
            items(page.bots, key = { it.botId.orEmpty() }) { bot ->
                val botId = bot.botId.orEmpty()
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // The row itself is the BotListItem (name, unread count, tap opens the bot).
                    Box(Modifier.weight(1f)) { BotListRow(bot) { onBot(botId) } }
                    // The row's menu (the OverflowMenu): its actions go through the store's runBotAction;
                    // the store updates or removes the row itself, and settings opens the bot's settings page.
                    var menuOpen by remember(botId) { mutableStateOf(false) }
                    Box {
                        TextButton(onClick = { menuOpen = true }, Modifier.testTag("qbot.list.more.$botId")) { Text(stringResource(R.string.qbot_more)) }
                        OverflowMenu(bot, menuOpen, { menuOpen = false }) { action ->
                            actionFailed = false
                            store.runBotAction(botId, action, { onSettings(botId) }, {}, { actionFailed = true })
                        }
                    }
                }
            }
        }
    }
}

/** The graph's qbot connector (key 206): the bots' profiles, repositories and settings sessions. */
@Composable
fun qbotConnector(context: Context): QbotConnector = remember(context) {
    ((context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent).binding206.get() as QbotConnector
}

/** The graph's account-level qbot repository (key 100), which creates bots. */
@Composable
fun qbotAccounts(context: Context): ChatMessageRepository = remember(context) {
    ((context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent).binding100.get() as ChatMessageRepository
}

/** The qbot bubble: a round button while the bubble is shown; a tap expands the panel. */
@Composable
fun QbotLauncher(bubble: BubbleController?, surface: QbotSurface, setExpanded: (Boolean) -> Unit) {
    val shown = bubble?.shown?.collectAsState()?.value ?: false
    if (!shown) return
    Box(
        Modifier.size(56.dp).background(MaterialTheme.colorScheme.primary, CircleShape)
            .clickable { surface.opened = true; setExpanded(true) },
        contentAlignment = Alignment.Center,
    ) {
        Text("Q", color = MaterialTheme.colorScheme.onPrimary)
    }
}

/** The qbot entry of the minus-one page; hidden while the sheet is shown. A tap expands the panel. */
@Composable
fun QbotMinusOne(sheetShown: MutableState<Boolean>, bubble: BubbleController?, surface: QbotSurface, setExpanded: (Boolean) -> Unit) {
    if (sheetShown.value || bubble == null) return
    Surface(
        Modifier.fillMaxWidth().padding(16.dp).clickable { surface.opened = true; setExpanded(true) },
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.secondaryContainer,
    ) {
        Text("QBot", Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onSecondaryContainer)
    }
}

/** The qbot sheet over the content, while it is shown: the bot's name and its entry; back or the scrim close it. */
@Composable
fun QbotSheet(
    sheetShown: MutableState<Boolean>,
    viewModel: QbotViewModel,
    openDestination: (String) -> Unit,
    router: Router,
    state: State<QbotOnboardingContentUiState>,
) {
    if (!sheetShown.value) return
    BackHandler { sheetShown.value = false }
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)).clickable { sheetShown.value = false }) {
        Surface(
            Modifier.fillMaxWidth().align(Alignment.BottomCenter).pointerInput(Unit) { detectTapGestures { } },
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        ) {
            Column(Modifier.padding(16.dp)) {
                Text(state.value.botName.ifEmpty { "QBot" }, style = MaterialTheme.typography.titleMedium)
                TextButton(onClick = { openDestination("qbot") }) { Text("Open conversation") }
            }
        }
    }
}

// ---- key 98: the qbot profile events ----

/**
 * The qbot profile events of the signed-in account (graph key 98; the host step's ProfileEvents, the settings'
 * QbotProfileEvents): the system-event relay's bot events while qbot is allowed, the session the host has open, and
 * the purge of a deleted bot's cached profile.
 */
class QbotProfileEvents(
    val source: SessionOpener,
    internal val sessions: AuthSessionManager,
    private val messages: Any?,
    internal val profiles: ProfileCache,
    private val access: MobileAccessController,
    private val routerProvider: Provider<Any>,
    private val auxiliary: QbotAuxiliaryCache,
) {
    private val eventFlow = MutableSharedFlow<EventRecord>(extraBufferCapacity = 64)
    /** The bot events of the relay, as they arrive. */
    val events: SharedFlow<EventRecord> = eventFlow.asSharedFlow()
    /** What the qbot routes watch to re-read: each bot event the relay hands on. */
    val invalidateFlow: Flow<EventRecord> get() = events

    private val activeSession = MutableStateFlow<QbotHostSession?>(null)
    /** The qbot session the host has open now. */
    val active: StateFlow<QbotHostSession?> = activeSession.asStateFlow()

    /** Hands on the relay's bot events while qbot is allowed, for as long as the caller's coroutine runs. */
    suspend fun observe(router: Router) {
        source.eventChannel.collect { delivery ->
            val event = (delivery as? Delivery)?.signal as? EventRecord ?: return@collect
            if (event.botId.isNullOrBlank() || !access.isQbotAllowed()) return@collect
            eventFlow.emit(event)
        }
    }

    fun notifyActive(session: QbotHostSession) {
        activeSession.value = session
    }

    /** A deleted bot's cached profile goes, so the list no longer offers it. */
    suspend fun purgeDeletedEntry(entry: QbotRepository) {
        profiles.deleteProfile(entry.cacheKey.userId, entry.scopeId, entry.botId)
    }

    // ---- The shape its frames call it in as `SessionManager` (RetryActionTask) ----
    /** The app's router, as the host step hands it in. */
    val router: Provider<Any> get() = routerProvider

    // The members the profile stream's hint worker calls (ProfileUpdateWorker,
    // QbotProfileEventsCollector).
    /** Whether [key]'s account is still the signed-in one and qbot is allowed for it. */
    suspend fun canAccess(key: SourceKey): Boolean = canAccess(this, key)

    /** The profile cache the stream's hints update. */
    val profileStore: ProfileCache get() = profiles

    /** [handleSession] in the member form RemoteSync's sync result calls. */
    suspend fun handleSession(source: SessionSource?, key: String?): QbotHostSession? = handleSession(this, source, key)

    /**
     * A sync result with no name (RemoteSync) refreshes the profiles only: no session of
     * [source] is opened for [key], and every reader of the profile cache reloads ([signalRefresh]).
     */
    fun refreshProfile(source: SessionSource, key: String) = signalRefresh()

    /** A hint could not be applied: every reader of the profile cache reloads. */
    fun signalRefresh() {
        QbotProfileEventsCollector(profiles).invalidate()
    }

    /** The profile stream's state for [key] (SseEventProcessor mode 1): events of that account and server update [profiles]. */
    fun collectorFor(key: SourceKey): QbotProfileEventsCollector = QbotProfileEventsCollector(profiles).also { it.source = key }

    companion object {
        /**
         * The session [source] opens for [key] becomes the active one ([notifyActive]); null without a source, a key or
         * a session. (written from its frame, ChainContinuation; a guess from its name.)
         */
        @JvmStatic
        suspend fun handleSession(events: QbotProfileEvents, source: SessionSource?, key: String?): QbotHostSession? {
            val session = source?.open(key ?: return null) ?: return null
            events.notifyActive(session)
            return session
        }

        /** Whether [key]'s account is still the signed-in one and qbot is allowed for it (guess from the name). */
        suspend fun canAccess(events: QbotProfileEvents, key: SourceKey): Boolean {
            val auth = events.sessions.findSessionForToken(null) ?: return false
            return events.access.isQbotAllowed() && key.scope.matches(auth)
        }
    }
}

/** The name the bots' frames give the profile events (R8 merged one class under both names). */
typealias SessionManager = QbotProfileEvents

/** The host step's name for key 98. */
typealias ProfileEvents = QbotProfileEvents

/**
 * The qbot panel as a route of its own (the qbot navigator's content): back leaves it. Its body is the
 * frame QbotPanelLambda (a themed card; the conversation view model's telemetry; the qbot screen), which restarts it.
 */
@Composable
fun QbotPanel(routes: QbotRoutes, onBack: () -> Unit) {
    BackHandler(onBack = onBack)
    val frame = QbotPanelLambda(routes, onBack, 2)
    val group = currentComposer.startRestartGroup(0x7f1a0b14)
    frame.invoke(group, 0)
    @Suppress("UNCHECKED_CAST")
    group.endRestartGroup()?.updateScope(frame as (Composer, Int) -> Unit)
}
