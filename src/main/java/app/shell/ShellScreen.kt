package app.shell

import app.ui3.syncSessions
import app.ui3.FlowEmitJob
import app.ui3.NavStateSyncCoroutine
import kotlinx.coroutines.CoroutineScope
import app.navigation.openPublisher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import app.ui.CacheHolder
import app.ui.LayoutMode
import app.ui.WorkspaceLayoutState
import app.ui3.LocalNav
import app.ui3.ScreenHost
import app.ui3.ScreenLambda2
import app.ui3.ComposeLambda
import app.ui3.NavigationBridge
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.HostLocals
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.audit.ScreenshotAuditMonitor
import app.auth3.AppEnvironmentState
import app.chat.ChatViewModel
import app.chat.DetailCache
import app.chat.LocalShellSession
import app.chat.DeviceScreens
import app.model.ConversationThread
import app.session2.ConversationRepository
import app.ui3.WorkspaceNavGraph
import app.diagnostics.LoadedState
import androidx.navigation.NavBackStackEntry
import app.ui3.DetailState
import app.model.AuthSession
import app.navigation.Interceptor
import app.navigation.NavScope
import app.navigation.NavigationEntry
import app.navigation.Navigator
import app.notification.NotificationState
import app.notification.PendingEventQueue
import app.telemetry.StartupTelemetryTracker
import app.ui.LocalNavigationDrawerState
import app.ui.NavigationDrawerState
import app.ui3.HomeShell
import app.ui3.DeepLinkHandler
import app.ui3.DraftLifecycleEffect
import app.auth3.NotificationTargetHandler
import app.chat.DeepLinkInputGuardSignal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.alnevio.mobile.MainActivity
import com.alnevio.mobile.R
import routing.DeepLinkTracker
import kotlinx.coroutines.flow.SharedFlow
import network.protocol.Preconditions
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.chat.ui.SessionRequestState
import app.chat.ui.SessionRequest
import app.navhost.ScreenNavigator
import app.navigation.LocalOverlayController
import app.ui3.AppService
import app.ui3.ResetWorkspaceAction
import app.ui3.SessionBanner
import app.ui3.SystemShareCoroutine
import sessions.draftRouteArgs

/**
 * The signed-in shell: one nav host whose graph is the route registrations' destinations, with the home shell wired to
 * the app shell controller, the nav-host port pointed at it, and the activity's new intents opened as deep links.
 */
object ShellScreen {
    /** The route the shell opens first: the tasks list (MainNavRoutes' "tasks" destination). */
    const val START_ROUTE = "tasks"

    /** Called by ShellContent with its Composer and changed flags; runs [Shell] as that composable lambda. */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    internal fun Content(
        session: AuthSession,
        onSignOutRequested: () -> Unit,
        environment: AppEnvironmentState,
        activeConversation: NotificationState,
        completionBanners: PendingEventQueue,
        interactive: Boolean,
        screenshots: ScreenshotAuditMonitor,
        nav: NavDependencies,
        telemetry: StartupTelemetryTracker,
        intentEvents: SharedFlow<Intent>,
        onShellShown: () -> Unit,
        onShellDisposed: () -> Unit,
        detailCache: DetailCache,
        accessInactive: Boolean?,
        composer: Composer,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            Shell(session, nav, onShellShown, onShellDisposed, accessInactive, completionBanners, interactive)
        }
        (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }

    @Composable
    private fun Shell(
        session: AuthSession,
        nav: NavDependencies,
        onShellShown: () -> Unit,
        onShellDisposed: () -> Unit,
        accessInactive: Boolean?,
        completionBanners: PendingEventQueue,
        interactive: Boolean,
    ) {
        val shell = rememberNavController()
        val homeDetail = rememberNavController()
        val drawer = remember { NavigationDrawerState() }
        val controller = remember { AppShellController() }
        // The nav-host port navigates through the shell's controller while the shell is on screen. The port is one for
        // the app: a shell under another MainActivity (a browser's callback opens one over it) keeps it only until that
        // one takes it, and takes it back when its own activity comes to the front again; a new session is no claim.
        DisposableEffect(shell) {
            nav.navHostPort.controller = shell
            onDispose { if (nav.navHostPort.controller === shell) nav.navHostPort.controller = null }
        }
        LifecycleResumeEffect(shell) {
            nav.navHostPort.controller = shell
            onPauseOrDispose { }
        }
        DisposableEffect(shell, session) {
            onShellShown()
            onDispose { onShellDisposed() }
        }
        // The qbot navigator's routes are the shell's own, so the shell's controller is also the "qbot" workspace's.
        DisposableEffect(shell) {
            val unbind = DraftLifecycleEffect(nav.navHostPort, shell, 2).invoke(this) as Runnable
            onDispose { unbind.run() }
        }
        // It is the "home" workspace's too: the task detail a landing share opens (SystemShareCoroutine) is its page.
        DisposableEffect(shell) {
            val unbind = DraftLifecycleEffect(nav.navHostPort, shell, 1).invoke(this) as Runnable
            onDispose { unbind.run() }
        }
        LaunchedEffect(shell) { nav.onNavigationReady() }
        // The shell's session owner: the conversations view model that the shell's pages share (the archive reads it).
        val shellSession: ChatViewModel = hiltViewModel()
        // A sign-in as another user clears the previous user's chat workspace (ResetWorkspaceAction records the first).
        val lastUserId = remember { mutableStateOf<String?>(null) }
        LaunchedEffect(session.user.id) { ResetWorkspaceAction(session, shellSession, lastUserId)() }
        OpenLinkTargets(session, nav, shell, homeDetail, drawer, shellSession, accessInactive)
        CompositionLocalProvider(LocalAppShellController provides controller, LocalNavigationDrawerState provides drawer, LocalShellSession provides shellSession) {
            HomeShell(shell, homeDetail, drawer, nav.pendingRoute, nav.workspaceLayoutManager.autoOpenChatInDualPane)
            val layoutMode = (CacheHolder.sharedCache.current as WorkspaceLayoutState).mode
            // Both stacks' entries reconcile the shell's live details (syncSessions): drafts, open threads, the detail cache.
            val detailCache = DetailCache.current
            LaunchedEffect(shell, homeDetail, layoutMode, detailCache) { syncSessions(shell, homeDetail, shellSession, layoutMode, homeDetail, detailCache) }
            val shellEntryState = shell.currentBackStackEntryAsState()
            val shellEntry by shellEntryState
            // The shell's stack of pages (its start page aside) is the navigation state's detail back stack, published
            // through the shell's own ticket (FlowEmitJob); the realtime voice runtime reconciles its live hosts with it.
            val ticket = remember(nav.navigationState) { nav.navigationState.openPublisher() }
            DisposableEffect(ticket) { onDispose { ticket.close() } }
            // The page shown, with its arguments, feeds the navigation state through the same ticket
            // (NavStateSyncCoroutine), which the qbot host, the push dispatcher and the voice runtime read; the dual-pane
            // flag follows the layout, the home detail's draft id marks a workspace-detail page. The layer flag is the
            // PublisherCard `visible`: the page is drawn over the home (RouteContent), here any shell page
            // but the start page, as the published detail back stack leaves the start page aside (FlowEmitJob).
            val homeEntry by homeDetail.currentBackStackEntryAsState()
            val homeDraftId = homeEntry?.arguments?.getString("draftId")
            val layerOnTop = shellEntry != null && shellEntry?.destination?.route != START_ROUTE
            LaunchedEffect(shellEntry, ticket, layoutMode, homeDraftId) {
                (NavStateSyncCoroutine(ticket, shellEntry, layerOnTop, layoutMode == LayoutMode.Dual, homeDraftId, null) as suspend CoroutineScope.() -> Unit)(this)
            }
            LaunchedEffect(shell, ticket) { FlowEmitJob(shell, ticket, START_ROUTE)() }
            // The home's drawer host over the workspace stack, whose "workspace-detail" page holds the shell's pages;
            // in the full layout the page places the drawer scaffold itself through LocalNav.
            // The shell's pages show their sheets, dialogs and toasts in the global overlay layer, as the sign-in does.
            Preconditions.OverlayHost(NavScope.Global) {
            LandSystemShare(session, nav, shellSession, accessInactive)
            // The drawer is the drawer frame (ScreenLambda2): the drawer's route over the shown page, its
            // entries navigating through the router, the account header (ContentSlot kind 2) and the session list
            // (WorkspaceSheetContent); the captures it has no shell state for are null.
            val bridge = remember(nav.router) { NavigationBridge(nav.router) }
            val drawerFrame = ScreenLambda2(
                drawer, shellEntry?.destination?.route, nav.router, shellEntryState, shellSession, shell, homeDetail, null, bridge,
                completionBanners, false, null, null, null, null, null, null, null, null, LocalContext.current, null, true, null,
            )
            ScreenHost(drawer, homeDetail, drawer = { drawerFrame.invoke(currentComposer, 0) }) {
                val pages: @Composable () -> Unit = {
                    NavHost(homeDetail, startDestination = "workspace-detail", modifier = Modifier.fillMaxSize()) {
                        composable("workspace-detail") { workspacePage ->
                            // The workspace graph's captures (WorkspaceNavGraph), as the shell's detail route computed them.
                            val api = DeviceScreens.rememberPreferences2()
                            val repository = remember(api) { ConversationRepository(api) }
                            val drafts by shellSession.entries.collectAsState()
                            val selectedTask = remember { mutableStateOf<Any?>(null) }
                            val focused by shellSession.selectedSessionId.collectAsState()
                            val focusedKey = remember { mutableStateOf<Any?>(null) }.apply { value = focused }
                            val currentEntry = remember { mutableStateOf<NavBackStackEntry?>(null) }.apply { value = shellEntry }
                            val detailState = remember { DetailState() }
                            val detailCache = DetailCache.current
                            // The home screen's frame (ComposeLambda variant 0 over HomeScreenComposable kind 1): the home's
                            // overlay host, its open effect and its back (the shell entry's pop) around the shell's pages. Its back
                            // handler takes every back, so back on the first page, with nothing to pop, closes the activity.
                            val homeActivity = LocalContext.current as MainActivity
                            val homeShellEntry = remember(shell) {
                                object : NavigationEntry by ShellNavigationEntry(shell, nav.registrations.filterIsInstance<Navigator>()) {
                                    override fun pop() { if (!shell.popBackStack()) homeActivity.finish() }
                                }
                            }
                            val shellPages = @Composable {
                            NavHost(shell, startDestination = START_ROUTE, modifier = Modifier.fillMaxSize()) {
                                val navigators = nav.registrations.filterIsInstance<Navigator>()
                                val entry = ShellNavigationEntry(shell, navigators)
                                // The task list's section is the shell's own; the workspace graph adds the
                                // task detail routes ("detail", "qbot-task-detail": TaskDetailScreen, the
                                // ActionHandler over the shell's session) and the other sections.
                                navigators.filter { s -> s.entries.any { it.name == "tasks" } }.forEach { it.attach(this, entry) }
                                // The shell's state and actions as the graph's task detail (ActionHandler) takes them: the
                                // workspace is this page's entry (ScreenHost finds the workspace by its id), the layout mode
                                // its ordinal; a detail, once shown, dismisses the drawer over it; pages open through the
                                // shell's navigator, a session is selected in the shell's session, and a thread the detail
                                // reports changed replaces the listed one (as ActionHandler's other thread events do).
                                // The open action (the detail container's own action) opens a new task's draft, as the
                                // task list's new-task button does: a guess, no container calls it.
                                val openNewTask = {
                                    val draft = shellSession.createDraftEntry(true).also(shellSession::showDraft)
                                    entry.navigate("detail", draftRouteArgs(draft) as Map<String, Any>)
                                }
                                WorkspaceNavGraph(
                                    entry, shell, entry, navigators.toSet(), layoutMode == LayoutMode.Dual, shellSession, drafts, true,
                                    workspacePage.id, layoutMode.ordinal, detailState, nav.navHostPort, currentEntry, selectedTask,
                                    { drawer.close("detail") }, LoadedState(repository), openNewTask,
                                    { route, params -> entry.navigate(route as String, params as Map<String, Any>?) },
                                    { key -> shellSession.select(key as String?) }, detailCache,
                                    { thread -> (thread as? ConversationThread)?.let(shellSession::replaceThread) },
                                    focused ?: "", focusedKey, { shell.popBackStack() },
                                ).invoke(this)
                            }
                            }
                            ComposeLambda("home", {}, homeShellEntry, shellSession, nav.navHostPort, homeDetail, shellPages as Function2<Composer, Int, Unit>, false, null)
                                .invoke(currentComposer, 0)
                        }
                    }
                }
                if (layoutMode == LayoutMode.Full) LocalNav.current(Modifier.fillMaxSize(), pages) else pages()
            }
                // The qbot host's surfaces over the shell (HostStep's slots): its launcher bubble, then its expanded panel,
                // which a qbot page opened from it (a bot's conversation, its settings) covers until it is left.
                Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.BottomEnd) { HostLocals.LocalLauncher.current?.invoke() }
                if (shellEntry?.destination?.route?.startsWith("qbot-") != true) HostLocals.LocalPanel.current?.invoke()
                CompletionBanner(completionBanners, interactive, nav, shell, shellSession)
            }
        }
    }

    /**
     * The task completion banner over the shell: the SessionBanner over the banner queue; a tap
     * runs the tapped-notification handler (AppService kind 0): a task's banner is taken down, the tap
     * tracked and its detail page opened (ThreadDetailLoader); a bot's push ("bot:" business id), while the policy
     * allows the qbot, is taken down and opens the bot's conversation (QbotConversationSync); both once the shell's
     * controller shows a page.
     */
    @Composable
    private fun CompletionBanner(queue: PendingEventQueue, interactive: Boolean, nav: NavDependencies, controller: NavHostController, shellSession: ChatViewModel) {
        val navigator = remember(controller) { ScreenNavigator(controller) }
        val scope = rememberCoroutineScope()
        val qbotAllowed by (LocalContext.current as MainActivity).mainViewModel().uiSettings.collectAsState()
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            SessionBanner(queue, interactive, { _ ->
                queue.currentBanner.value?.let { item ->
                    val bannerShown = object : MutableState<Boolean> {
                        override var value: Boolean
                            get() = queue.currentBanner.value == item
                            set(shown) { if (!shown) queue.dismiss(item) }
                        override fun component1() = value
                        override fun component2(): (Boolean) -> Unit = { value = it }
                    }
                    AppService(qbotAllowed, { queue.dismiss(item) }, scope, bannerShown, shellSession, navigator, shellSession, nav, navigator)
                        .invoke(item)
                }
            }, Modifier)
        }
    }

    /**
     * A system share that arrived for the signed-in account (MainActivity's ShareIntentHandler, once its content is
     * imported) lands as a new cloud task's draft through the SystemShareCoroutine, its problems shown as
     * the overlay layer's toast; the cloud is open unless the account's access is inactive.
     */
    @Composable
    private fun LandSystemShare(session: AuthSession, nav: NavDependencies, shellSession: ChatViewModel, accessInactive: Boolean?) {
        val activity = LocalContext.current as MainActivity
        val pending by activity.pendingSystemShare.pendingRequest.collectAsState()
        val overlay = LocalOverlayController.current
        val messages = listOf(
            R.string.system_share_unavailable, R.string.system_share_invalid, R.string.system_share_read_failed,
            R.string.system_share_image_too_large, R.string.system_share_image_limit, R.string.system_share_file_limit,
            R.string.system_share_empty, R.string.system_share_unsupported, R.string.system_share_text_too_long,
        ).map { stringResource(it) }
        LaunchedEffect(pending, accessInactive) {
            if (pending?.attachments == null) return@LaunchedEffect
            val request = object : SessionRequest {
                override fun flush() = Unit
                override fun current() = SessionRequestState(cloudAvailable = accessInactive != true)
                override fun dismiss() = Unit // the share's request has no sheet of its own
            }
            SystemShareCoroutine(
                activity.pendingSystemShare, overlay, request, messages[0], null, session, shellSession, nav.router, messages[1],
                mutableStateOf(pending), messages[2], messages[3], messages[4], messages[5], messages[6], messages[7], messages[8],
            ).invoke(this)
        }
    }

    /**
     * The target of a link the router's link handlers took (NotificationTargetHandler: a task, the task list, a new
     * task, the qbots) opens once the shell is up, through the DeepLinkHandler: over the shell's
     * controller and the conversations view model; a qbot target waits on the policy's qbot allowance and the
     * account's access. Done, the target is cleared.
     */
    @Composable
    private fun OpenLinkTargets(
        session: AuthSession,
        nav: NavDependencies,
        shell: NavHostController,
        homeDetail: NavHostController,
        drawer: NavigationDrawerState,
        shellSession: ChatViewModel,
        accessInactive: Boolean?,
    ) {
        val activity = LocalContext.current as MainActivity
        val target = NotificationTargetHandler.target
        val qbotAllowed by activity.mainViewModel().uiSettings.collectAsState()
        val listTab = remember { mutableIntStateOf(0) }
        val inputGuard = remember { mutableStateOf(DeepLinkInputGuardSignal()) }
        val tracker = remember(activity) { DeepLinkTracker(activity.telemetry) }
        // The qbot links open the qbot host's panel (its toggle), which lists the bots; null while the host is off.
        val openQbot = HostLocals.LocalToggle.current
        // Only the shell on screen opens it (a link's VIEW intent starts another activity over this one).
        val resumed = LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState().value.isAtLeast(Lifecycle.State.RESUMED)
        LaunchedEffect(target.value, qbotAllowed, accessInactive, openQbot, resumed) {
            if (target.value == null || !resumed) return@LaunchedEffect
            DeepLinkHandler(
                qbotAllowed, accessInactive?.not(), { target.value = null }, null, shell, shellSession, session, openQbot, drawer,
                homeDetail, nav.navHostPort, nav.router, target, tracker, "deeplink", listTab, inputGuard,
            ).invoke(this)
        }
    }

    /** The shell's nav controller as the registrations see it. */
    private class ShellNavigationEntry(private val controller: NavHostController, private val pages: List<Navigator>) : NavigationEntry {
        override fun getRoute(): String = controller.currentDestination?.route ?: START_ROUTE
        override fun getInterceptor(): Interceptor? = null
        override fun pop() { controller.popBackStack() }
        /** A page's name with its arguments goes to the route that page's builder makes of them (as ArtifactAction opens "artifacts"). */
        override fun navigate(route: String, params: Map<String, Any>?) {
            val builder = params?.let { pages.firstNotNullOfOrNull { page -> page.entries.firstOrNull { it.name == route }?.routeBuilder } }
            controller.navigate(builder?.invoke(params) as? String ?: route)
        }
    }
}
