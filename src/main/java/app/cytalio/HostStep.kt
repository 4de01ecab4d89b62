/*
 * Wraps the app content in one of two hosts, picked by which constructor built the step: kind 0
 * (eight-argument constructor) provides qbot surfaces, and kind 1 (six-argument constructor)
 * provides realtime voice. Both constructors fill the same untyped slots. The composable run casts
 * each slot back to the type its kind stored, so the kind and the slot contents must stay matched.
 * run reads the signed-in account from sessions.state, works out whether the feature is on, and
 * publishes controllers, handlers and composables through CompositionLocalProvider around content.
 * getId and getOrder return per-kind values.
 */
package app.cytalio

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.auth3.AuthSessionManager
import app.auth3.FeatureKeys
import app.auth3.SignedIn
import app.diagnostics.AppLocalization
import app.diagnostics.LocalAppLocalization
import app.diagnostics.localizedString
import app.chat.ui.StepTask
import app.compose.HostLocals
import app.host.HostSlots
import app.navigation.LocalNavigator
import app.navigation.NavigationState
import app.navigation.Router
import app.policy.QbotPolicy
import app.policy.enabledState
import app.policy.isEnabled
import app.services.ContextServices
import app.tasks.TaskRunner
import app.ui.dialog.ConfirmDialog
import app.voice4.LocalVoiceCommandHandler
import app.voice4.LocalVoiceController
import app.voice4.VoiceController
import app.voice4.VoiceSessionStore
import app.voicecontrols.LocalVoicePromptRequest
import app.voicegate.ResetGate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import voice.overlay.ProcessRuntime
import java.util.concurrent.atomic.AtomicBoolean
import app.artifact.MobileAccessController

/**
 * Host step that wraps the app content. Kind 0 hosts the qbot surfaces, kind 1 hosts realtime voice.
 */
class HostStep : StepTask {
    /**
     * Only the constructors set this: 0 selects the qbot branch in run, getId and getOrder, and
     * any other value selects the voice branch.
     */
    private val kind: Int
    private val sessions: AuthSessionManager
    private val router: Router

    // Slots shared by both kinds; the comment on each names what it holds for kind 0 / kind 1.
    private val navigationOrContext: Any? // NavigationState / Context
    private val profilesOrLanguage: Any // ProfileRepository / AppLocalization
    private val admissionOrRuntime: Any // MobileAccessController / ProcessRuntime
    private val profileEventsOrVoiceSessions: Any // ProfileEvents / VoiceSessionStore
    /**
     * For kind 1 this is a MutableStateFlow that only the ResetGate callback writes; run collects
     * it as a StateFlow to decide whether the restart dialog shows.
     */
    private val policyOrPromptVisible: Any // QbotPolicy / MutableStateFlow<Boolean>
    private val settingsOrResetGate: Any // QbotSettings / ResetGate

    /**
     * Voice form: the slots receive the context, localization, process runtime and voice session
     * store, and the prompt flow and gate are created here rather than passed in.
     */
    constructor(
        context: Context?,
        authSessionStore: AuthSessionManager,
        languageManager: AppLocalization,
        navRouter: Router,
        processRuntime: ProcessRuntime,
        sessionStore: VoiceSessionStore,
    ) {
        kind = 1
        navigationOrContext = context
        sessions = authSessionStore
        profilesOrLanguage = languageManager
        router = navRouter
        admissionOrRuntime = processRuntime
        profileEventsOrVoiceSessions = sessionStore
        // The prompt flow is assigned before the gate is built, so its callback always finds the
        // flow in this slot when it writes to it.
        policyOrPromptVisible = MutableStateFlow(false)
        // The gate starts from AtomicBoolean(false), and each visibility it reports is copied into
        // the prompt flow, e.g. request(...) leading to true shows the dialog once the runtime is
        // active.
        settingsOrResetGate = ResetGate(AtomicBoolean(false)) { visible: Boolean ->
            (policyOrPromptVisible as MutableStateFlow<Boolean>).value = visible
        }
    }

    /**
     * Qbot form: every slot receives the first type named in its field comment, and kind 0 makes
     * run cast them that way.
     */
    constructor(
        sessions: AuthSessionManager,
        router: Router,
        navigation: NavigationState,
        profiles: ProfileRepository,
        admission: MobileAccessController,
        profileEvents: ProfileEvents,
        policy: QbotPolicy,
        settings: QbotSettings,
    ) {
        kind = 0
        this.sessions = sessions
        this.router = router
        navigationOrContext = navigation
        profilesOrLanguage = profiles
        admissionOrRuntime = admission
        profileEventsOrVoiceSessions = profileEvents
        policyOrPromptVisible = policy
        settingsOrResetGate = settings
    }

    /** The step's Java form ([StepTask] is a Java interface): it composes [run] with the caller's composer. */
    override fun run(composer: Composer, content: Function2<*, *, *>) {
        // content arrives as a raw two-argument function and is treated as one taking a Composer
        // and an Int change flag.
        @Suppress("UNCHECKED_CAST")
        val inner = content as Function2<Composer, Int, Unit>
        // The wrapper calls the composable run, whose content lambda invokes inner with the
        // current composer and flag 0.
        val hosted: @Composable () -> Unit = { run { inner(currentComposer, 0) } }
        // The composable lambda is called in the same Composer-and-Int form, using the caller's
        // composer and flag 1.
        @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
        (hosted as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }

    @Composable
    fun run(content: @Composable () -> Unit) {
        when (kind) {
            0 -> {
                val profiles = profilesOrLanguage as ProfileRepository
                val sessionState = sessions.state.collectAsState()
                val policy = policyOrPromptVisible as QbotPolicy
                val policyState = policy.enabledState.collectAsState()
                // Any session state other than SignedIn gives a null account, and from there no
                // profile, no session and no host.
                val account = (sessionState.value as? SignedIn)?.account
                val qbotKey = FeatureKeys.qbotKey()
                val profile = if (account != null) {
                    // The stored current profile is used only when it belongs to the signed-in
                    // user, so a profile left from another user gives null.
                    sessions.currentProfile()?.takeIf { it.userId == account.user.id }
                } else {
                    null
                }
                // enabled is three-valued: null while enabledState has no value yet, otherwise
                // policy.isEnabled(). isEnabled counts the unknown case as false.
                val enabled: Boolean? = if (policyState.value != null) policy.isEnabled() else null
                val isEnabled = enabled == true
                // A host session exists only with a matching profile and the policy on, and it
                // carries the locale provider from the profile repository's config.
                val session = profile?.takeIf { isEnabled }?.let { QbotHostSession(it, profiles.config.localeProvider()) }
                val context = LocalContext.current
                // A new client is built each time session changes, and it invalidates the
                // session's profile through sessions when it asks to. The effect below closes the
                // previous client on each change and when the branch leaves composition.
                val client = remember(session) {
                    if (session != null) {
                        QbotClient(session, ContextServices.from(context).client()) { sessions.invalidate(session.profile) }
                    } else {
                        null
                    }
                }
                DisposableEffect(client) { onDispose { client?.close() } }
                val mode = account?.mode
                // Keyed slot that always holds null.
                remember(session, mode) { null }
                DisposableEffect(null) { onDispose { } }
                // The key never changes, so observe starts once per time this branch enters
                // composition and runs until it leaves.
                LaunchedEffect(null) { (profileEventsOrVoiceSessions as ProfileEvents).observe(router) }
                // Remembered per session, so links always go to the router together with the
                // session that was current when the handler was made.
                val linkHandler = remember(session) {
                    if (session != null) {
                        val handler: suspend (String, String) -> Unit = { target, payload ->
                            router.openQbotLink(session, target, payload)
                        }
                        handler
                    } else {
                        null
                    }
                }
                // Example: with enabled known, an account, a profile and a non-empty qbot key,
                // produceState yields null first and then isAllowed's answer. A change in any key
                // restarts the check from null. With enabled still null, ready is null. Otherwise
                // it is false, e.g. policy on but no matching profile.
                val ready: Boolean? = if (enabled != null && account != null && profile != null && qbotKey.length > 0) {
                    key(profile.id, account.user.id, account.mode, qbotKey) {
                        produceState<Boolean?>(null) {
                            value = (admissionOrRuntime as MobileAccessController).isAllowed(account, enabled)
                        }.value
                    }
                } else if (enabled == null) {
                    null
                } else {
                    false
                }
                // A host is built only once ready is true. A pending null check leaves host null,
                // the same as a denial.
                val host: HostSlots? = if (account != null && isEnabled && ready == true) {
                    val user = account.user
                    val viewModel: QbotViewModel = hiltViewModel()
                    val viewModelState = viewModel.state.collectAsState()
                    val navState = (navigationOrContext as NavigationState).state.collectAsState()
                    // The current profile is read again here and wrapped in its own
                    // QbotHostSession, separate from session above, and the host's effects key on
                    // this one.
                    val currentProfile = sessions.currentProfile()?.takeIf { it.userId == user.id }
                    val currentSession = currentProfile?.let { QbotHostSession(it, profiles.config.localeProvider()) }
                    // A new sheet state starts hidden on each change of currentSession or mode.
                    // expanded and actionHandlers are keyed on that state object, so they reset
                    // with it.
                    val sheetShown = remember(currentSession, account.mode) { mutableStateOf(false) }
                    val expanded = remember(sheetShown) { mutableStateOf(false) }
                    LaunchedEffect(currentSession) {
                        currentSession?.let { (profileEventsOrVoiceSessions as ProfileEvents).notifyActive(it) }
                    }
                    val actionHandlers = remember(sheetShown) { LinkedHashMap<String, (String) -> Unit>() }
                    // A handler registered under the action name takes precedence; any other name
                    // goes to the router along with the session and origin.
                    val onAction: (String, String, String) -> Unit = { name, payload, origin ->
                        actionHandlers[name]?.invoke(payload) ?: router.handleQbotAction(currentSession, name, payload, origin)
                    }
                    val userId = user.id
                    // The view model reloads whenever the user, the account mode or the host
                    // session changes.
                    LaunchedEffect(userId, account.mode, currentSession) { viewModel.reload() }
                    DisposableEffect(viewModel) { onDispose { viewModel.detach() } }
                    val lifecycle = LocalLifecycleOwner.current.lifecycle
                    LaunchedEffect(viewModel, lifecycle) { viewModel.followLifecycle(lifecycle) }
                    LaunchedEffect(sheetShown.value) { viewModel.setSheetVisible(sheetShown.value) }
                    // The sheet's entry (the QbotProfileFetch): once it shows, the account's bot's
                    // conversation opens and the sheet closes, else the onboarding shows what the setup offers.
                    val entryConnector = qbotConnector(LocalContext.current)
                    // Connector and navigator are set again on every change of sheet visibility or
                    // session. While the sheet shows with a session, openEntry gets the profile id
                    // and a callback that hides the sheet.
                    LaunchedEffect(sheetShown.value, currentSession) {
                        viewModel.connector = entryConnector
                        viewModel.conversationNavigator = router.conversationOpener()
                        if (sheetShown.value && currentSession != null) viewModel.openEntry(currentSession.profile.id) { sheetShown.value = false }
                    }
                    val openDestination: (String) -> Unit = { destination ->
                        router.openFromSheet(destination, sheetShown, false, navState.value)
                    }
                    val navigator = LocalNavigator.current
                    val localization = LocalAppLocalization.current
                    val localContext = LocalContext.current
                    val openExternal: (String) -> Unit = { url -> navigator.openExternal(url, localization, localContext) }
                    // Expanding always hides the sheet, while collapsing leaves it as it is.
                    val setExpanded: (Boolean) -> Unit = { value ->
                        expanded.value = value
                        if (value) sheetShown.value = false
                    }
                    // The query part is dropped, e.g. "tasks?filter=open" becomes "tasks", so the
                    // route checks below compare bare route names.
                    val route = navState.value.destination?.route?.substringBefore('?')
                    LaunchedEffect(route) { viewModel.onRouteChanged(route) }
                    // The bubble is offered on the task screens unless a modal is open and not being dismissed.
                    val onTaskScreen = (route == "tasks" || route == "workspace-detail") &&
                        !(navState.value.isModalOpen && !navState.value.isModalDismissing)
                    // The bubble is offered only on a task screen while the sheet is hidden.
                    val bubbleVisible = onTaskScreen && !sheetShown.value
                    val bubble = remember(currentSession) {
                        currentSession?.let { BubbleController(it, admissionOrRuntime as MobileAccessController) }
                    }
                    val scope = rememberCoroutineScope()
                    // The runner syncs the bubble in the composition's scope and is cancelled when
                    // it leaves or when a new bubble or scope replaces it.
                    val bubbleRunner = remember(bubble, scope) { TaskRunner(scope, block = { bubble?.sync() }) }
                    DisposableEffect(bubbleRunner) { onDispose { bubbleRunner.cancel() } }
                    val bubbleLifecycle = LocalLifecycleOwner.current.lifecycle
                    // bind runs again each time the bubble, its visibility or the lifecycle
                    // changes, so the controller always has the current visibility.
                    LaunchedEffect(bubble, bubbleVisible, bubbleLifecycle) {
                        bubble?.bind(bubbleVisible, bubbleLifecycle, router, bubbleRunner)
                    }
                    // Keyed on user and profile id, so switching either gives fresh home and
                    // minus_one surfaces.
                    val homeSurface = key(userId, currentProfile?.id) { rememberQbotSurface("home") }
                    val minusOneSurface = key(userId, currentProfile?.id) { rememberQbotSurface("minus_one") }
                    val onToggle: () -> Unit = { setExpanded(true) }
                    val panel: @Composable () -> Unit = {
                        QbotPanel(
                            currentSession, localContext, account, onTaskScreen, router, expanded, route, viewModel,
                            openDestination, openExternal, sheetShown, onAction, bubble, navState, viewModelState,
                        )
                    }
                    val launcher: @Composable () -> Unit = { QbotLauncher(bubble, homeSurface, setExpanded) }
                    val minusOne: @Composable () -> Unit = {
                        QbotMinusOne(sheetShown, bubble, minusOneSurface, setExpanded)
                    }
                    val sheet: @Composable () -> Unit = {
                        QbotSheet(sheetShown, viewModel, openDestination, router, viewModelState)
                    }
                    // Adds or replaces the handler for a name in the map that onAction checks
                    // first. The map is emptied when the sheet state is replaced.
                    val registerHandler: (Pair<String, (String) -> Unit>) -> Unit = { entry ->
                        actionHandlers[entry.first] = entry.second
                    }
                    HostSlots(sheetShown, onToggle, panel, launcher, minusOne, sheet, registerHandler)
                } else {
                    null
                }
                // ready is provided even with no host, while every host slot is then null. The
                // qbot override is always null in this branch.
                CompositionLocalProvider(
                    HostLocals.LocalReady provides ready,
                    HostLocals.LocalSheetShown provides host?.sheetShown,
                    HostLocals.LocalToggle provides host?.onToggle,
                    HostLocals.LocalPanel provides host?.panel,
                    HostLocals.LocalLauncher provides host?.launcher,
                    HostLocals.LocalMinusOne provides host?.minusOne,
                    LocalQbotRegistrar provides host?.register,
                    LocalQbotClient provides client,
                    LocalQbotLinkHandler provides linkHandler,
                    LocalQbotOverride provides null,
                ) {
                    // The sheet is composed after content, inside the same locals, and only when a
                    // host exists.
                    content()
                    host?.sheet?.invoke()
                }
            }
            else -> {
                val sessionState = sessions.state.collectAsState()
                val account = (sessionState.value as? SignedIn)?.account
                val voiceKey = FeatureKeys.realtimeVoiceKey()
                val signedIn = account != null
                val token = account?.token
                // Voice is enabled only with a non-blank key, a signed-in account and a non-null,
                // non-blank token, e.g. a signed-in account whose token is "" gives false.
                val enabled = !(voiceKey.isBlank() || !signedIn || token == null || token.isBlank())
                val languageManager = profilesOrLanguage as AppLocalization
                // The controller exists only while enabled and is rebuilt when enabled or the
                // localization changes. Its lambda reads the language tag on each call rather than
                // once.
                val controller = remember(enabled, languageManager) {
                    if (!enabled) {
                        null
                    } else {
                        VoiceController(navigationOrContext as Context?) {
                            (profilesOrLanguage as AppLocalization).languageTag()
                        }
                    }
                }
                val promptVisible = (policyOrPromptVisible as StateFlow<Boolean>).collectAsState()
                val runtimeActive = (admissionOrRuntime as ProcessRuntime).active.collectAsState()
                val voiceState = (profileEventsOrVoiceSessions as VoiceSessionStore).state.collectAsState()
                val active: Boolean = runtimeActive.value
                // sync relaunches whenever enabled, runtime activity or voice state changes, and
                // it is passed the current voice state and activity.
                LaunchedEffect(enabled, active, voiceState.value) {
                    if (enabled) {
                        (profileEventsOrVoiceSessions as VoiceSessionStore).sync(voiceState.value, runtimeActive.value)
                    }
                }
                CompositionLocalProvider(
                    LocalVoiceController provides controller,
                    LocalVoicePromptRequest provides { reason: String ->
                        (settingsOrResetGate as ResetGate).request(reason)
                    },
                    LocalVoiceCommandHandler provides { command: String, argument: String ->
                        (profileEventsOrVoiceSessions as VoiceSessionStore).send(command, argument)
                    },
                ) {
                    content()
                }
                // The dialog needs all three: voice enabled, runtime active and the prompt flow
                // true. Confirming restarts the runtime, and both dismiss paths clear the gate.
                if (enabled && runtimeActive.value && promptVisible.value) {
                    val gate = settingsOrResetGate as ResetGate
                    ConfirmDialog(
                        onDismissRequest = gate::clear,
                        title = localizedString(2131887715),
                        message = localizedString(2131887714),
                        confirmText = localizedString(2131887713),
                        onConfirm = { (admissionOrRuntime as ProcessRuntime).restart() },
                        dismissText = localizedString(2131887712),
                        onDismiss = { (settingsOrResetGate as ResetGate).clear() },
                    )
                }
            }
        }
    }

    /**
     * Returns "qbot" for kind 0 and "realtime_voice" for every other kind, matching the branch run
     * takes.
     */
    override fun getId(): String
        = when (kind) {
            0 -> "qbot"
            else -> "realtime_voice"
        }

    /**
     * Returns 202 for kind 0 and 100 for every other kind.
     */
    override fun getOrder(): Int
        = when (kind) {
            0 -> 202
            else -> 100
        }
}
