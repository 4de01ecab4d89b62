package app.ui3

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.auth3.NavigationRouter
import app.chat.ChatViewModel
import app.chat.PaneLayout
import app.diagnostics.AppLogger
import app.navigation.NavigationEntry
import app.navigation.StateTicket
import kotlinx.coroutines.CoroutineScope

// Written from TaskBoxContent's calls (the task panes' box); no file holds them (guesses where its calls say no more).

/** The list pane's width in px: the dragged width when one is set, else the narrower of 40% and the whole width. */
class PaneWidthCalculation(
    private val width: Float,
    private val widthState: MutableState<Any?>,
    private val dragged: MutableFloatState,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        val set = (widthState.value as? Number)?.toFloat() ?: dragged.floatValue
        return (if (set > 0f) set else width * 0.4f).coerceAtMost(width)
    }
}

/** The two panes' widths for the box's width: two panes when the list pane leaves the detail pane room. */
class PaneLayoutCalculation(
    private val width: Float,
    private val widthState: MutableState<Any?>,
    private val offsetState: MutableState<Any?>,
    private val dragged: MutableFloatState
) : () -> Any? {
    override fun invoke(): Any? {
        val list = PaneWidthCalculation(width, widthState, dragged, 0)() as Float
        val offset = (offsetState.value as? Number)?.toFloat() ?: 0f
        return PaneLayout(list + offset, width - list - offset, width - list - offset > 0f)
    }
}

/** Logs each new pane layout. */
class PaneLayoutEffect(private val layoutState: State<Any?>, private val unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppLogger.logApp("task_panes layout=${layoutState.value}")
    }
}

/**
 * On a new width: the panes' stored width is kept within it, and a box too narrow for two panes drops the focus
 * and the keyboard (the detail pane's input goes away).
 */
class PaneResizeEffect(
    val width: Float, val sizeState: MutableState<Any?>, val lengthState: MutableState<Any?>,
    val widthState: MutableState<Any?>, val measureKey: MutableFloatState, val marginState: MutableState<Any?>,
    val offsetState: MutableState<Any?>, val paddingState: MutableState<Any?>, val layoutModifier: MutableIntState,
    val alignState: MutableState<Any?>, val navController: NavHostController, val isExpanded: Boolean,
    val isSelected: Boolean, val viewModel: ChatViewModel, val colorState: MutableState<Any?>,
    val focusManager: FocusManager, val keyboard: SoftwareKeyboardController, val shapeState: MutableState<Any?>,
    val scope: CoroutineScope, val animationSpec: AnimationSpec<*>, val elevationState: MutableState<Any?>,
    val unused: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val stored = (widthState.value as? Number)?.toFloat()
        if (stored != null && stored > width) widthState.value = width
        if (measureKey.floatValue > width) measureKey.floatValue = width
        if (!isExpanded) {
            focusManager.clearFocus()
            keyboard.hide()
        }
    }
}

/** The task panes: the list pane (title, the listed threads; a tap loads one through onLoad) and the detail pane. */
class TaskPaneContent(
    val paneWidth: State<Any?>, val width: Float, val primaryPx: Float, val secondaryPx: Float, val tint: Color,
    val tintAlpha: Float, val isExpanded: Boolean, val isCompact: Boolean, val isSelected: Boolean,
    val layoutState: State<Any?>, val measureKey: MutableFloatState, val clickAction: Function0<Any?>,
    val filter: NavigationEntry, val viewModel: ChatViewModel, val repository: NavigationRouter,
    val onLoad: Function2<Any?, Any?, Any?>, val layoutModifier: MutableIntState, val widthState: MutableState<Any?>,
    val elevationState: MutableState<Any?>, val offsetState: MutableState<Any?>,
    val navigation: ControllerViewModelStoreOwner, val density: StateTicket, val title: String,
    val onRefresh: Function2<Any?, Any?, Any?>, val navController: NavHostController, val dataSource: FocusManager,
    val theme: SoftwareKeyboardController, val store: CoroutineScope, val selectedIds: Set<Any?>,
    val isEnabled: Boolean, val isVisible: Boolean, val headerState: State<Any?>, val footerState: State<Any?>,
    val alignState: MutableState<Any?>, val sizeState: MutableState<Any?>, val colorState: MutableState<Any?>,
    val shapeState: MutableState<Any?>, val marginState: MutableState<Any?>, val animationSpec: AnimationSpec<*>,
    val contentState: MutableState<Any?>, val trailingState: MutableState<Any?>, val stateHolder: State<Any?>
) {
    @Composable
    fun Content() {
        val layout = layoutState.value as PaneLayout
        val pxPerDp = LocalDensity.current.density
        val threads by viewModel.listedThreads.collectAsState()
        Row(Modifier.fillMaxSize()) {
            Column(Modifier.width((layout.listWidth / pxPerDp).dp).fillMaxHeight().background(tint.copy(alpha = tintAlpha))) {
                Text(title, Modifier.padding(16.dp))
                LazyColumn(Modifier.fillMaxWidth()) {
                    items(threads, key = { it.id }) { thread ->
                        Text(
                            thread.title,
                            Modifier.fillMaxWidth().clickable(enabled = isEnabled) { onLoad(thread.id, filter) }
                                .background(if (thread.id in selectedIds) tint.copy(alpha = tintAlpha * 2) else Color.Transparent)
                                .padding(16.dp)
                        )
                    }
                }
            }
            if (layout.twoPane) Box(Modifier.weight(1f).fillMaxHeight())
        }
    }
}
