package app.ui3

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavController
import app.chat.ChatViewModel
import kotlinx.coroutines.CoroutineScope
import app.navigation.NavigationEntry
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.auth3.NavigationRouter
import app.chat.ConversationDetailScreen
import app.diagnostics.ResultHolder
import app.navigation.StateTicket

/**
 * The home screen's shared values. Callers read contentPaddingLarge (dp) before their own work, which
 * initializes this class; readBool, readBoolean and isActive read the flag states the screen keeps;
 * createArgs builds a route's arguments.
 */
@JvmField
val contentPaddingLarge: Float = 24f

fun readBool(state: MutableState<Boolean>): Boolean = state.value

fun readBoolean(state: MutableState<Boolean>): Boolean = state.value

fun isActive(state: MutableState<Boolean>): Boolean = state.value

/** Arguments of the detail route: the one [key] with its [value]. */
fun createArgs(key: String, value: String): Map<String, Any?> = mapOf(key to value)

/** Opens the settings screen from the home screen. */
fun openSettings(entry: NavigationEntry) {
    entry.navigate("settings", emptyMap())
}

/** Runs [action] once, when the caller first enters the composition. */
@Composable
fun ExecuteOnceEffect(action: () -> Unit) {
    val current = rememberUpdatedState(action)
    LaunchedEffect(Unit) { current.value() }
}

/** A home-screen page: [content] in a box, with back handled by [onBack]. */
@Composable
fun RenderContent(modifier: Modifier? = Modifier, onBack: () -> Unit, content: @Composable () -> Unit) {
    BackHandler(onBack = onBack)
    Box(modifier ?: Modifier) {
        content()
    }
}

/**
 * A tap on the return panel opens the task list: focus leaves the composer, the keyboard goes down and the
 * list-open flag is set, which the panel and the workspace route read (readBoolean) to show the list.
 * The other states are the panel's own (busy, pending, ready, last, close, task, sheet flags, its page index,
 * drag offset and animation); the open step changes only focus, keyboard and the list flag.
 */
fun handleReturnTap(
    busy: MutableState<*>,
    listOpen: MutableState<Boolean>,
    focusManager: FocusManager,
    keyboard: SoftwareKeyboardController?,
    pending: MutableState<*>,
    ready: MutableState<*>,
    navController: NavController,
    last: MutableState<*>,
    pageIndex: MutableIntState,
    close: MutableState<*>,
    scope: CoroutineScope,
    task: MutableState<*>,
    viewModel: ChatViewModel,
    animationSpec: AnimationSpec<Float>,
    dragOffset: FloatState,
    sheet: MutableState<*>,
) {
    focusManager.clearFocus(true)
    keyboard?.hide()
    listOpen.value = true
}

/**
 * Closes the return panel's task list: the list-open flag ([listOpen]) drops, which the panel reads to hide
 * the list; [animate] tells a close the user sees (the callers' sync and route jobs pass true) from a silent one.
 */
fun closeReturnPanel(
    sheet: MutableState<*>,
    busy: MutableState<*>,
    listOpen: MutableState<Boolean>,
    scope: CoroutineScope,
    task: MutableState<*>,
    viewModel: ChatViewModel,
    animationSpec: AnimationSpec<Float>,
    dragOffset: FloatState,
    close: MutableState<*>,
    animate: Boolean,
) {
    listOpen.value = false
}

/**
 * The home screen's route page (ScreenContentComposable2 restarts it): the route's page in [modifier], over the
 * detail stack's own view-model store ([owner]), while [visible]. The page is the task detail the shell builds
 * (ConversationDetailScreen), for the session the route's arguments ([arguments]) name, with the stack's back action.
 */
@Composable
fun RouteContent(
    owner: ControllerViewModelStoreOwner,
    ticket: StateTicket,
    router: NavigationRouter,
    viewModel: ChatViewModel,
    result: ResultHolder?,
    arguments: Map<*, *>,
    route: String?,
    actions: DetailStackActions,
    entry: NavigationEntry,
    keys: Set<*>,
    visible: Boolean,
    showNotice: Boolean,
    headerColor: Int,
    title: String?,
    modifier: Modifier,
) {
    CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
        Box(modifier) {
            if (visible) {
                ConversationDetailScreen.Content(arguments["sessionId"] as String?, actions.onBack, entry)
            }
        }
    }
}

/**
 * The drawer screen's route page (DrawerScreen): the route's page in [modifier] while [visible], over the home
 * screen's state ([homeState]). The page is the shell's task detail (ConversationDetailScreen) for the session the
 * route's arguments ([arguments]) name, with the detail stack's back action; the keyboard ([keyboard]) goes down when
 * the page hides.
 */
@Composable
fun RouteContent(
    homeState: HomeScreenState,
    ticket: StateTicket,
    router: NavigationRouter,
    viewModel: ChatViewModel,
    keyboard: SoftwareKeyboardController?,
    arguments: Map<*, *>,
    route: String?,
    actions: DetailStackActions,
    entry: NavigationEntry,
    keys: Set<*>,
    visible: Boolean,
    showNotice: Boolean,
    headerColor: Int,
    title: String?,
    modifier: Modifier,
) {
    Box(modifier) {
        if (visible) {
            ConversationDetailScreen.Content(arguments["sessionId"] as String?, actions.onBack, entry)
        } else {
            LaunchedEffect(Unit) { keyboard?.hide() }
        }
    }
}

/** The home content's configuration, as ComposableContent hands it to [HomeContent]; no file reads a member of it. */
class CacheEntry2

/**
 * The home content (ComposableContent draws it at full size), in the Java call form of its one caller: the home's
 * [content] over its [footer] in [modifier], under the detail stack's view-model store ([owner]), as [RouteContent]
 * hosts its page (guess: no file shows the body; the banner flag, title, notification state, flags, router, ticket,
 * configuration, keys and action are not read).
 */
@Suppress("UNUSED_PARAMETER")
fun HomeContent(
    viewModel: ChatViewModel,
    showBanner: Boolean,
    title: String?,
    content: @Composable () -> Unit,
    footer: @Composable () -> Unit,
    notification: app.notification.NotificationState?,
    flags: Int,
    router: NavigationRouter?,
    owner: ControllerViewModelStoreOwner,
    ticket: StateTicket?,
    config: CacheEntry2?,
    keys: Set<*>?,
    onAction: () -> Unit,
    modifier: Modifier,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = app.navigation.restart(composer, 0) {
    CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
        androidx.compose.foundation.layout.Column(modifier) {
            Box(Modifier.weight(1f)) { content() }
            footer()
        }
    }
}

/**
 * The home's account panel layout (PanelContent variant 0 draws it; ScreenActionLambda kind 2 is its restart frame),
 * in the Java call form of its callers: the signed-in account's [displayName] in [modifier], a tap on it runs
 * [onAction]. Guess: no file shows the body; the login flag, the two router callbacks ([onOpen]: a page name and its
 * arguments; [onRoute]: the router's navigateTo), the notification state, count, diagnostics and workspace are not read.
 */
@Suppress("UNUSED_PARAMETER")
fun ResponsiveLayout(
    viewModel: ChatViewModel,
    requiresLogin: Boolean,
    displayName: String?,
    onOpen: (Any?, Any?) -> Any?,
    onRoute: (Any?, Any?) -> Any?,
    notifications: app.notification.NotificationState?,
    count: Int,
    diagnostics: app.diagnostics.DiagnosticsSink?,
    navigation: WorkspaceNavigation?,
    onAction: () -> Unit,
    modifier: Modifier?,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = app.navigation.restartGroup(composer, 0x7f0b1a01, changed, ScreenActionLambda(viewModel, requiresLogin, displayName,
    onOpen, onRoute, notifications, count, diagnostics, navigation, onAction, modifier, changed)) {
    androidx.compose.foundation.layout.Row(
        (modifier ?: Modifier).then(Modifier.clickable(onClick = onAction)),
    ) {
        androidx.compose.material3.Text(displayName.orEmpty())
    }
}

/**
 * The home's detail route page (ScreenContentComposable kind 0 is its restart frame), in the Java call form of that
 * frame: the shell's task detail (ConversationDetailScreen) for [sessionId], over the detail stack's view-model store
 * ([owner]), with [onBack] and the navigation [entry], as [RouteContent] draws it. Guess: no file shows the body; the
 * two router callbacks, notification state, diagnostics, keys, router and ticket are not read.
 */
@Suppress("UNUSED_PARAMETER")
fun DetailRoute(
    viewModel: ChatViewModel,
    sessionId: String?,
    onOpen: (Any?, Any?) -> Any?,
    onRoute: (Any?, Any?) -> Any?,
    notifications: app.notification.NotificationState?,
    diagnostics: app.diagnostics.DiagnosticsSink?,
    keys: Set<*>?,
    router: NavigationRouter?,
    owner: ControllerViewModelStoreOwner,
    ticket: StateTicket?,
    entry: NavigationEntry?,
    onBack: () -> Unit,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
    changed1: Int,
) = app.navigation.restartGroup(composer, 0x7f0b1a03, changed, ScreenContentComposable(viewModel, sessionId, onOpen, onRoute,
    notifications, diagnostics, keys, router, owner, ticket, entry, onBack, changed, changed1)) {
    CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
        ConversationDetailScreen.Content(sessionId, onBack, entry)
    }
}
