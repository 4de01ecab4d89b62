/*
 * Lays out the task panes for the width a BoxWithConstraints offers. The width in pixels keys two
 * derived states, pane width and pane layout, which also read the shared width, offset and measure
 * states. Two launched effects follow the layout and the width, and the resize effect gets most of
 * the shared states and the controllers. The derived states and the passed-in values then go to
 * TaskPaneContent inside a detail-mode PaneScaffold.
 */
package app.ui3

import androidx.compose.foundation.layout.fillMaxSize

import app.auth3.NavigationRouter
import app.chat.ChatViewModel
import app.chat.PaneLayout
import app.common.ThemeMode
import app.navigation.NavigationEntry
import app.navigation.PaneMode
import app.navigation.StateTicket
import app.scaffold.PaneScaffold
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.navigation.NavHostController
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Modifier

/**
 * Holds one composition's inputs; the mutable states are passed by reference to the derived
 * states, effects and TaskPaneContent, so a write by any of them is seen by all.
 */
class TaskBoxContent(
    val scope: NavHostController,
    val isExpanded: Boolean,
    val isSelected: Boolean,
    val settings: ChatViewModel,
    val dataSource: FocusManager,
    val theme: SoftwareKeyboardController,
    val store: CoroutineScope,
    val widthState: MutableState<Any?>,
    val measureKey: MutableFloatState,
    val offsetState: MutableState<Any?>,
    val sizeState: MutableState<Any?>,
    val lengthState: MutableState<Any?>,
    val marginState: MutableState<Any?>,
    val paddingState: MutableState<Any?>,
    val layoutModifier: MutableIntState,
    val alignState: MutableState<Any?>,
    val colorState: MutableState<Any?>,
    val shapeState: MutableState<Any?>,
    val animationSpec: androidx.compose.animation.core.AnimationSpec<*>,
    val elevationState: MutableState<Any?>,
    val isCompact: Boolean,
    val clickAction: Function0<Any?>,
    val filter: NavigationEntry,
    val repository: NavigationRouter,
    val onLoad: Function2<Any?, Any?, Any?>,
    val navigation: ControllerViewModelStoreOwner,
    val density: StateTicket,
    val title: String,
    val onRefresh: Function2<Any?, Any?, Any?>,
    val selectedIds: Set<Any?>,
    val isEnabled: Boolean,
    val isVisible: Boolean,
    headerState: MutableState<Any?>,
    footerState: MutableState<Any?>,
    val contentState: MutableState<Any?>,
    val trailingState: MutableState<Any?>,
    val stateHolder: State<Any?>,
) {
    /**
     * Header and footer arrive as MutableState but are stored as read-only State, the type handed
     * on to TaskPaneContent.
     */
    val headerState: State<Any?> = headerState
    val footerState: State<Any?> = footerState

    @Composable
    fun Content(boxScope: BoxWithConstraintsScope) {
        run {
            val screenDensity = LocalDensity.current
            // Available width in pixels, never below one.
            var width = ((boxScope.maxWidth.value) * screenDensity.density)
            // For example, a 0dp constraint gives 0px here and is raised to 1, while 360dp at
            // density 2.0 gives 720px and is kept.
            if (width < 1.0f) {
                width = 1.0f
            }
            val floatState = measureKey
            val widthState = this.widthState
            // Remembered per width, so a width change builds a new derived state; between width
            // changes it re-evaluates only when the states it reads change.
            val paneWidth = remember(width) { derivedStateOf(PaneWidthCalculation(width, widthState, floatState, 0)) }
            // Scaled by the same density as the width above, so all three values share one pixel
            // unit; 300 at density 2.0 becomes 600.
            val primaryPx = ((TaskPanes.primaryPaneWidth) * screenDensity.density)
            val secondaryPx = ((TaskPanes.secondaryPaneWidth) * screenDensity.density)
            val layoutState = remember(width) {
                val offsetState = this.offsetState
                derivedStateOf(PaneLayoutCalculation(width, widthState, offsetState, floatState))
            }
            // Reading the value subscribes this composition to the layout, and the cast requires
            // the derived state to yield a PaneLayout.
            val layout = layoutState.value as PaneLayout
            // A new layout effect is built only when layoutState is replaced, that is, on a width
            // change.
            val layoutEffect = remember(layoutState) { PaneLayoutEffect(layoutState, null) }
            // The layout is the key and layoutEffect the block, so the effect restarts whenever
            // the derived layout changes.
            LaunchedEffect(layout, layoutEffect)
            // Dark theme gets white at 0.08 alpha and light theme gets black at 0.04; both values
            // go to TaskPaneContent.
            val tint: Color = if (ThemeMode.isDark()) Color.White else Color.Black
            val tintAlpha = if (ThemeMode.isDark()) 0.08f else 0.04f
            val widthKey: Float? = width
            val navController = scope
            val viewModel = settings
            // Every captured input that can change is a key; a change in any of
            // them rebuilds the resize effect so it never keeps stale values.
            val resizeEffect = remember(width, navController, isExpanded, isSelected, viewModel, dataSource, theme, store) {
                PaneResizeEffect(
                    width, sizeState, lengthState, widthState, measureKey, marginState, offsetState,
                    paddingState, layoutModifier, alignState, navController, isExpanded, isSelected, viewModel,
                    colorState, dataSource, theme, shapeState, store, animationSpec, elevationState, null
                )
            }
            // Keyed only on the width, with resizeEffect as the running block.
            LaunchedEffect(widthKey, resizeEffect)
            val mode = PaneMode.Detail
            val modifier = Modifier.fillMaxSize(1.0f)
            PaneScaffold.Render(
                mode,
                modifier,
                {
                    // Gets the derived states themselves rather than their values, so reads inside
                    // it track their changes, together with the pixel widths and the tint.
                    TaskPaneContent(
                        paneWidth, width, primaryPx, secondaryPx, tint, tintAlpha, isExpanded, isCompact,
                        isSelected, layoutState, measureKey, clickAction, filter, viewModel, repository, onLoad,
                        layoutModifier, widthState, elevationState, offsetState, navigation, density, title,
                        onRefresh, navController, dataSource, theme, store, selectedIds, isEnabled, isVisible,
                        headerState, footerState, alignState, sizeState, colorState, shapeState, marginState,
                        animationSpec, contentState, trailingState, stateHolder
                    ).Content()
                }
            )
        }
    }
}
