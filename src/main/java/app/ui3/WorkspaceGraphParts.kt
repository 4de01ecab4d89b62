package app.ui3

// The members WorkspaceNavGraph and WorkspaceDetailScreen (the dual-pane home's workspace stack)
// draw through, written from their calls (guesses: README).
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import app.auth3.NavigationRouter
import app.chat.ChatViewModel
import app.chat.ComposerDraft
import app.chat.DetailCache
import app.chat.DeviceScreens
import app.chat.LocalConversationNavigator
import app.core.AppUtils
import app.core.addNavigationRoute
import app.diagnostics.ResultHolder
import app.model.ConversationThread
import app.navigation.NavigationEntry
import app.navigation.Navigator
import app.session2.ConversationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * The route content WorkspaceNavGraph hands its graph (R8's ComposableLambdaImpl): the workspace page and the task
 * detail screen as composable lambdas of the arguments their callers pass, a restart lambda as it is.
 */
fun WorkspaceRouteLambda(key: Int, tracked: Boolean, block: Any): ComposableLambda {
    val content: Any = when (block) {
        is WorkspaceDetailScreen -> {
            val page: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { scope, entry -> block(scope, entry) }
            page
        }
        is TaskDetailScreen -> {
            val detail: @Composable (NavBackStackEntry, Function0<*>) -> Unit = { entry, onBack -> block(entry) { onBack() } }
            detail
        }
        else -> block
    }
    // A composable lambda written outside a composition is already one (the compiler wraps it); wrapping it again
    // would hand the wrapper a block that is no plain function.
    return content as? ComposableLambda ?: composableLambdaInstance(key, tracked, content)
}

/** The static form WorkspaceNavGraph calls (default-arguments mask last): a destination at [route] drawn by [content]. */
fun AppUtils.addNavigationRouteDefault(
    builder: NavGraphBuilder,
    route: String,
    ctx: NavigationEntry,
    arguments: List<NamedNavArgument>?,
    content: ComposableLambda,
    mask: Int,
) = builder.addNavigationRoute(route, ctx, arguments ?: emptyList(), content = content)

/** The qbot detail route's telemetry arguments (kind 0: the task id, 1: the source): optional strings. */
class NavArgumentSetup(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
        argument.nullable = true
        argument.defaultValue = null
    }
}

/** A navigation section adds its routes to the workspace graph as it does to the shell's. */
fun Navigator.onBuildGraph(builder: NavGraphBuilder, ctx: NavigationEntry) = attach(builder, ctx)

/**
 * The detail route's screen (WorkspaceNavGraph's "detail" and "qbot-task-detail"): the ActionHandler,
 * whose nineteen captures are this screen's in order; the graph hands the conversation repository as a loaded result
 * (a result holder stands in its place).
 */
@Suppress("UNCHECKED_CAST")
internal class TaskDetailScreen(
    val workspaceState: ChatViewModel,
    val isReadOnly: Boolean,
    val extras: Map<String, Any?>,
    val onDismiss: Function0<Any?>,
    val navController: NavHostController,
    val workspaceId: String,
    val pageIndex: Int,
    val repository: DetailState,
    val callbacks: NavigationRouter,
    val featureFlags: ResultHolder,
    val onOpenTask: Function0<Any?>,
    val onNavigate: Function2<Any?, Any?, Any?>,
    val onSelect: Function1<Any?, Any?>,
    val theme: DetailCache,
    val context: NavigationEntry,
    val onClose: Function1<Any?, Any?>,
    val title: String,
    val resources: MutableState<Any?>,
    val dialogState: State<Any?>,
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry, onBack: () -> Unit) {
        // The graph hands the repository as a loaded result; without one it is built as the shell's detail route did.
        val loaded = featureFlags.result as? ConversationRepository
        val conversations = loaded ?: DeviceScreens.rememberPreferences2().let { api -> remember(api) { ConversationRepository(api) } }
        // The graph's drafts and current key are those of its last build, which a page already on the stack does not
        // see again (the host keeps its content): the page reads the workspace's own, as the graph read them.
        val drafts by workspaceState.entries.collectAsState()
        val current by workspaceState.selectedSessionId.collectAsState()
        val handler = ActionHandler(
            workspaceState, isReadOnly, drafts, { onDismiss() }, navController,
            workspaceId, pageIndex, repository, callbacks, conversations, { onOpenTask() }, { a, b -> onNavigate(a, b) },
            { onSelect(it) }, theme, context, { onClose(it) }, current ?: title, resources as MutableState<ConversationThread?>,
            dialogState as State<String?>,
        )
        CompositionLocalProvider(LocalConversationNavigator provides context) { handler(entry, onBack) }
    }
}

/** Whether the workspace's list connection was started (ChatViewModel.connect). */
internal val ChatViewModel.isConnected: Boolean get() = connected

/** The workspace's listed threads: a new list restarts the tab sync. */
internal val ChatViewModel.status: StateFlow<List<ConversationThread>> get() = listedThreads

/** The key of the tab (thread or new-task draft) the workspace shows. */
internal val ChatViewModel.selectedTabKey: StateFlow<String?> get() = selectedSessionId

internal fun ChatViewModel.currentTabKey(): String? = currentKey()

/** A tab's open detail: the new-task entry its draft opens, none for a thread's draft. */
internal val ComposerDraft.openDetail: Any? get() = entry

/** A tab runs a task while its voice operation is pending. */
internal fun ComposerDraft.hasRunningTask(): Boolean = voiceOperationPending

/**
 * The workspace's tab sync (restarted by the connection, the list, the selected tab and whether it has a draft): a
 * connected workspace marks its selected thread open, as a route's thread is (SessionSyncEffect).
 */
internal class TabSyncEffect(
    private val workspace: ChatViewModel,
    private val isConnected: Boolean,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val key = workspace.currentTabKey()
        if (isConnected && !key.isNullOrBlank()) workspace.onThreadOpened(key)
    }
}

/** Keeps the saved detail flag in step with whether the tab has an open detail. */
internal class DetailVisibilityEffect(
    private val hasDetail: Boolean,
    private val detailVisible: MutableState<Boolean>,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        detailVisible.value = hasDetail
    }
}

/** The detail pane's inputs: the tab, its key, the workspace page and whether the pane is the selected one. */
internal data class DetailPaneParams(
    val tabKey: String?,
    val tab: ComposerDraft,
    val workspaceId: String,
    val pageIndex: Int,
    val isSelected: Boolean,
    val showHeader: Boolean,
)

/** The workspace page's close: the pending entry is cleared (kind 7 of the state callbacks). */
internal class PendingEntryCallback(private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Any?>).value = null
    }
}

/**
 * The dual-pane page's detail pane: the selected tab's thread opened in the workspace's stack (its "detail" route, as
 * the list's row opens it), the pane itself a full-size box behind it.
 */
@Composable
internal fun WorkspaceDetailPane(
    params: DetailPaneParams,
    workspace: ChatViewModel,
    detailState: DetailState,
    navController: NavHostController,
    router: NavigationRouter,
    onClose: () -> Unit,
) {
    androidx.compose.runtime.LaunchedEffect(params.tabKey, params.isSelected) {
        val key = params.tabKey
        if (params.isSelected && !key.isNullOrBlank()) navController.navigate("detail?sessionId=$key")
    }
    Box(Modifier.fillMaxSize())
}
