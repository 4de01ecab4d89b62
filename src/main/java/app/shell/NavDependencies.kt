package app.shell

import app.auth3.NavigationRouter
import app.navigation.NavigationState
import app.navigation.Router
import app.settings.ComposableCache
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What the signed-in shell's navigation needs from the activity, gathered in one place by ShellContent: the deep-link
 * route waiting for the shell, the URI router, the navigation state, the nav-host port, the route registrations (the
 * graph's Navigator set), the settings host, the tasks content and workspace layout holders, the action run when the
 * shell's navigation is ready, and the activity's shell callbacks.
 */
class NavDependencies(
    val pendingRoute: MutableStateFlow<String?>,
    val router: Router,
    val navigationState: NavigationState,
    val navHostPort: NavigationRouter,
    val registrations: Set<Any>,
    val settingsNavHost: ComposableCache,
    val sessionsTasksContentHolder: SessionsTasksContentHolder,
    val workspaceLayoutManager: WorkspaceLayoutManager,
    val onNavigationReady: () -> Unit,
    val callbacks: ShellCallbacks,
)

/** The tasks list's selection, kept by the activity so the shell finds it again after recomposition. */
class SessionsTasksContentHolder {
    val selectedTaskId = MutableStateFlow<String?>(null)
}

/** Whether the workspace opens the chat beside the list (dual pane) and whether it is open now. */
class WorkspaceLayoutManager {
    val autoOpenChatInDualPane = androidx.compose.runtime.mutableStateOf(false)
}

/** The activity's answers to the shell: open a deep link, and sign out. */
class ShellCallbacks(
    val openDeepLink: (android.net.Uri) -> Unit,
    val signOut: () -> Unit,
)
