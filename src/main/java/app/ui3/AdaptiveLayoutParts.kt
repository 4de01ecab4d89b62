package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import app.auth3.NavigationRouter
import app.chat.ChatViewModel
import app.chat.SessionActions
import app.core2.SessionStore
import app.diagnostics.AppLogger
import core.UiStatus
import kotlinx.coroutines.CoroutineScope
import androidx.navigation.NavHostController

// Written from the calls of AdaptiveLayoutContent and SessionScreenContent (the dual-pane home); no file holds
// them (guesses where their callers say no more).

/** The detail pane's own state; its callers only hand it on. */
class DetailPaneState

/** Logs the pane's bounds whenever the available width changes. */
class PaneSizeEffect(private val maxPaneSize: Int, private val size: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppLogger.logApp("[Foldable] pane_bounds maxDp=$maxPaneSize sizeDp=$size")
    }
}

/** Moves the pane to the hinge, or to a saved size that fits, when either changes. */
class PaneSizeSyncEffect(
    private val hingeSize: Int?,
    private val maxPaneSize: Int,
    private val paneSize: MutableFloatState,
    private val savedPaneSize: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val saved = savedPaneSize.value
        if (hingeSize != null) paneSize.floatValue = hingeSize.toFloat()
        else if (saved in 200..maxPaneSize) paneSize.floatValue = saved.toFloat()
    }
}

/**
 * The list pane at [dividerPosition] dp, a divider dragged through [PaneDragTracker] (reports each width to
 * [onDrag], the last to [onDragEnd]), then the detail pane.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun TwoPaneLayout(
    dividerPosition: Float,
    maxPaneSize: Int,
    hasHinge: Boolean,
    onDrag: (Any?) -> Any?,
    onDragEnd: (Any?) -> Any?,
    modifier: Modifier?,
    listPane: @Composable () -> Unit,
    detailPane: @Composable () -> Unit
) {
    val dragging = remember { mutableStateOf(false) }
    val hingeDp = remember { mutableStateOf<Any?>(dividerPosition) }.apply { value = dividerPosition }
    val maxDp = remember { mutableStateOf<Any?>(maxPaneSize) }.apply { value = maxPaneSize }
    val hingeEnabled = remember { mutableStateOf<Any?>(hasHinge) }.apply { value = hasHinge }
    val dragState = remember { mutableStateOf<Any?>(onDrag) }.apply { value = onDrag }
    val endState = remember { mutableStateOf<Any?>(onDragEnd) }.apply { value = onDragEnd }
    Row((modifier ?: Modifier).fillMaxSize()) {
        Box(Modifier.width(dividerPosition.dp).fillMaxHeight()) { listPane() }
        Box(
            Modifier.width(8.dp).fillMaxHeight()
                .background(if (dragging.value) Color(0xFF5B8DEF) else Color(0xFFCCCCCC))
                .pointerInput(Unit) {
                    awaitEachGesture(
                        PaneDragTracker(dragging, hingeDp, maxDp, hingeEnabled, dragState, endState, kotlin.coroutines.Continuation(kotlin.coroutines.EmptyCoroutineContext) {})
                            as suspend AwaitPointerEventScope.() -> Unit
                    )
                }
        )
        Box(Modifier.weight(1f).fillMaxHeight()) { detailPane() }
    }
}

/** The list pane: the view model's listed threads; a tap opens one through [onOpenItem] (its id, the route). */
class ListPaneContent(
    val contentRoute: String,
    val onBack: () -> Unit,
    val actions: SessionActions?,
    val viewModel: ChatViewModel,
    val navigationRouter: NavigationRouter?,
    val navController: NavHostController?,
    val onOpenItem: Function2<*, *, *>,
    val isDraft: Boolean,
    val inputState: MutableState<*>
) {
    /** The home split pane's list (HomeSplitPaneContent): a tap hands [onSessionSelected] the thread's id. */
    constructor(
        onBack: () -> Unit,
        screenController: screen.ScreenController,
        repository: app.sessions.SessionRepository,
        viewModel: ChatViewModel,
        onSessionSelected: (Any?, Any?) -> Any?,
        listScrollOffset: androidx.compose.runtime.MutableIntState,
        listFilterState: MutableState<Any?>,
        splitPaneState: androidx.compose.runtime.State<app.chat.SplitPaneState>,
        selectionState: MutableState<Any?>,
        sharedState: MutableState<Any?>,
    ) : this("", onBack, null, viewModel, null, null, onSessionSelected, false, selectionState)

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content() {
        val threads by viewModel.listedThreads.collectAsState()
        LazyColumn(Modifier.fillMaxSize()) {
            items(threads, key = { it.id }) { thread ->
                Text(
                    thread.title,
                    Modifier.fillMaxWidth().clickable { (onOpenItem as (Any?, Any?) -> Any?)(thread.id, contentRoute) }
                        .padding(16.dp)
                )
            }
        }
    }
}

/** Runs the session actions (kind 1: the detail's action). */
class SessionActionCallback(private val actions: SessionActions, private val kind: Int) : () -> Unit {
    override fun invoke() {
        actions()
    }
}

/** Kind 1: back on the pane's own navigation stack. */
class NavControllerCallback(private val navController: NavHostController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

/** The callbacks the detail screen is handed, in its callers' order. */
class DetailCallbacks(
    val inputState: MutableState<*>,
    val onNavigate: Function2<*, *, *>,
    val onAction: () -> Unit,
    val onNavigateBack: () -> Unit,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val onBack: () -> Unit
)

/** A detail entry's key: its session, else its draft. */
fun detailKey(routePattern: String, sessionId: String?, draftId: String?): String? = sessionId ?: draftId

/** The detail pane: the shown session's title and status (the selected thread of [screenKey]). */
@Composable
fun SessionDetailScreen(
    detailState: DetailPaneState,
    sessionStore: SessionStore,
    navigationRouter: NavigationRouter,
    viewModel: ChatViewModel,
    status: UiStatus,
    arguments: Map<String, String>,
    screenKey: String,
    callbacks: DetailCallbacks,
    actions: SessionActions,
    expandedItems: Set<String>,
    showsDetailRoute: Boolean,
    showHeader: Boolean,
    flags: Int,
    header: Any?,
    modifier: Modifier
) {
    val threads by viewModel.listedThreads.collectAsState()
    val sessionId = arguments["sessionId"] ?: screenKey
    val thread = threads.firstOrNull { it.id == sessionId }
    Column(modifier.clickable(enabled = showsDetailRoute) { callbacks.onAction() }) {
        if (showHeader) Text(thread?.title ?: sessionId, Modifier.padding(16.dp))
        if (status.loading) Text("…", Modifier.padding(16.dp))
    }
}
