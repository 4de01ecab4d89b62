package app.shell

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.audit.ScreenshotAuditMonitor
import app.auth3.AppEnvironmentState
import app.chat.ConversationDetailScreen
import app.chat.ChatViewModel
import app.chat.DetailCache
import app.chat.LocalShellSession
import app.core.addNavigationRoute
import app.model.AuthSession
import app.navigation.Interceptor
import app.navigation.NavigationEntry
import app.navigation.Navigator
import app.notification.NotificationState
import app.notification.PendingEventQueue
import app.telemetry.StartupTelemetryTracker
import app.ui.LocalNavigationDrawerState
import app.ui.NavigationDrawerState
import app.ui3.HomeShell
import kotlinx.coroutines.flow.SharedFlow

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
        intentEvents: SharedFlow<android.content.Intent>,
        onShellShown: () -> Unit,
        onShellDisposed: () -> Unit,
        detailCache: DetailCache,
        accessInactive: Boolean?,
        composer: Composer,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            Shell(session, nav, intentEvents, onShellShown, onShellDisposed)
        }
        (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }

    @Composable
    private fun Shell(
        session: AuthSession,
        nav: NavDependencies,
        intentEvents: SharedFlow<android.content.Intent>,
        onShellShown: () -> Unit,
        onShellDisposed: () -> Unit,
    ) {
        val shell = rememberNavController()
        val homeDetail = rememberNavController()
        val drawer = remember { NavigationDrawerState() }
        val controller = remember { AppShellController() }
        // The nav-host port navigates through the shell's controller while the shell is on screen.
        DisposableEffect(shell, session) {
            nav.navHostPort.controller = shell
            onShellShown()
            onDispose {
                if (nav.navHostPort.controller === shell) nav.navHostPort.controller = null
                onShellDisposed()
            }
        }
        LaunchedEffect(shell) {
            nav.onNavigationReady()
            intentEvents.collect { intent -> intent.data?.let(nav.callbacks.openDeepLink) }
        }
        // The shell's session owner: the home list's view model, which the tasks route and the archive page share.
        val home: ChatViewModel = hiltViewModel()
        CompositionLocalProvider(
            LocalAppShellController provides controller, LocalNavigationDrawerState provides drawer, LocalShellSession provides home,
        ) {
            HomeShell(shell, homeDetail, drawer, nav.pendingRoute, nav.workspaceLayoutManager.autoOpenChatInDualPane)
            NavHost(shell, startDestination = START_ROUTE, modifier = Modifier.fillMaxSize()) {
                val navigators = nav.registrations.filterIsInstance<Navigator>()
                val entry = ShellNavigationEntry(shell, navigators)
                navigators.forEach { it.attach(this, entry) }
                // The task detail route, as WorkspaceNavGraph adds it (no file builds that graph's screen): a task or a
                // new task's conversation.
                addNavigationRoute(ConversationDetailScreen.ROUTE, entry, ConversationDetailScreen.arguments()) { back ->
                    ConversationDetailScreen.Content(back.arguments?.getString("sessionId"), { shell.popBackStack() }, entry)
                }
            }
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
