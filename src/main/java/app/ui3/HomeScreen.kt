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
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animate
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.diagnostics.DiagnosticsSink
import app.navigation.restart
import app.navigation.restartGroup
import app.notification.NotificationState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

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
 * A tap on the return panel opens the task list: focus leaves the composer, the keyboard goes down, the list-open
 * flags ([listOpen], [taskListOpen], read by the panel and the workspace route through readBoolean) and the list's
 * shown flag ([showTaskList]) are set, [lastOpenedAt] takes the time of the open, and the moving layer slides in
 * [scope] from where it is now ([dragOffset]) to the panel's width ([panelWidth]) with [animationSpec], its place held
 * in [panelOffset]. The parameters take the names of TaskListGuardJob's state. Guess: the clock (wall-clock
 * milliseconds) and the slide's end (the panel's width, as the moving layer is placed at the offset); [busy],
 * [pendingTimestamp], [navController], [selectedIndex] and [viewModel] are not read, as no caller shows their part.
 */
fun handleReturnTap(
    busy: MutableState<*>,
    listOpen: MutableState<Boolean>,
    focusManager: FocusManager,
    keyboard: SoftwareKeyboardController?,
    panelOffset: MutableState<Float>,
    panelWidth: MutableState<Float>,
    navController: NavController,
    taskListOpen: MutableState<Boolean>,
    selectedIndex: MutableIntState,
    pendingTimestamp: MutableState<Long?>,
    scope: CoroutineScope,
    lastOpenedAt: MutableState<Long>,
    viewModel: ChatViewModel,
    animationSpec: AnimationSpec<Float>,
    dragOffset: FloatState,
    showTaskList: MutableState<Boolean>,
) {
    focusManager.clearFocus(true)
    keyboard?.hide()
    listOpen.value = true
    taskListOpen.value = true
    showTaskList.value = true
    lastOpenedAt.value = System.currentTimeMillis()
    scope.launch {
        animate(dragOffset.floatValue, panelWidth.value, animationSpec = animationSpec) { value, _ -> panelOffset.value = value }
    }
}

/**
 * Closes the return panel's task list: the list-open flag ([listOpen]) drops at once, which the panel reads to slide
 * the list away; the list's shown flag ([showTaskList]) drops when the slide is over: with [animate] (the sync and
 * route jobs pass true), after the time [animationSpec] takes from the layer's place ([dragOffset]) back to 0, in
 * [scope]; without it, at once. Guess: the slide's end (0, the moving layer placed at the offset); [busy],
 * [lastOpenedAt], [pendingTimestamp] and [viewModel] are not read, as no caller shows their part.
 */
fun closeReturnPanel(
    showTaskList: MutableState<Boolean>,
    busy: MutableState<*>,
    listOpen: MutableState<Boolean>,
    scope: CoroutineScope,
    lastOpenedAt: MutableState<*>,
    viewModel: ChatViewModel,
    animationSpec: AnimationSpec<Float>,
    dragOffset: FloatState,
    pendingTimestamp: MutableState<*>,
    animate: Boolean,
) {
    listOpen.value = false
    if (!animate) {
        showTaskList.value = false
        return
    }
    val slide = TargetBasedAnimation(animationSpec, Float.VectorConverter, dragOffset.floatValue, 0f)
    scope.launch {
        delay(slide.durationNanos / 1_000_000L)
        showTaskList.value = false
    }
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
 * hosts its page; above them, while [showBanner], a banner with [title]. Guess: no file shows the body or the
 * banner; the notification state, flags, router, ticket, configuration, keys and action are not read, as no caller
 * shows their part.
 */
@Suppress("UNUSED_PARAMETER")
fun HomeContent(
    viewModel: ChatViewModel,
    showBanner: Boolean,
    title: String?,
    content: @Composable () -> Unit,
    footer: @Composable () -> Unit,
    notification: NotificationState?,
    flags: Int,
    router: NavigationRouter?,
    owner: ControllerViewModelStoreOwner,
    ticket: StateTicket?,
    config: CacheEntry2?,
    keys: Set<*>?,
    onAction: () -> Unit,
    modifier: Modifier,
    composer: Composer,
    changed: Int,
) = restart(composer, 0) {
    CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
        Column(modifier) {
            if (showBanner && title != null) Text(title)
            Box(Modifier.weight(1f)) { content() }
            footer()
        }
    }
}

/**
 * The home's account panel layout (PanelContent variant 0 draws it; ScreenActionLambda kind 2 is its restart frame),
 * in the Java call form of its callers, in [modifier]: the signed-in account's [displayName], or "Sign in" while the
 * session [requiresLogin], with the panel's [count] beside it when above 0; a tap on it runs [onAction]. Guess: no
 * file shows the body, the label or what [count] counts; the two router callbacks ([onOpen]: a page name and its
 * arguments; [onRoute]: the router's navigateTo), the notification state, diagnostics and workspace are not read, as
 * no caller shows a page or a place for them.
 */
@Suppress("UNUSED_PARAMETER")
fun ResponsiveLayout(
    viewModel: ChatViewModel,
    requiresLogin: Boolean,
    displayName: String?,
    onOpen: (Any?, Any?) -> Any?,
    onRoute: (Any?, Any?) -> Any?,
    notifications: NotificationState?,
    count: Int,
    diagnostics: DiagnosticsSink?,
    navigation: WorkspaceNavigation?,
    onAction: () -> Unit,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
) = restartGroup(composer, 0x7f0b1a01, changed, ScreenActionLambda(viewModel, requiresLogin, displayName,
    onOpen, onRoute, notifications, count, diagnostics, navigation, onAction, modifier, changed)) {
    Row((modifier ?: Modifier).then(Modifier.clickable(onClick = onAction))) {
        Text(if (requiresLogin) "Sign in" else displayName.orEmpty())
        if (count > 0) Text(count.toString())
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
    notifications: NotificationState?,
    diagnostics: DiagnosticsSink?,
    keys: Set<*>?,
    router: NavigationRouter?,
    owner: ControllerViewModelStoreOwner,
    ticket: StateTicket?,
    entry: NavigationEntry?,
    onBack: () -> Unit,
    composer: Composer,
    changed: Int,
    changed1: Int,
) = restartGroup(composer, 0x7f0b1a03, changed, ScreenContentComposable(viewModel, sessionId, onOpen, onRoute,
    notifications, diagnostics, keys, router, owner, ticket, entry, onBack, changed, changed1)) {
    CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
        ConversationDetailScreen.Content(sessionId, onBack, entry)
    }
}
