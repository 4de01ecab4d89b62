/*
 * Lays out a two-pane screen whose divider position is measured in dp from the available width. A
 * list pane sits on one side, and the session detail, wrapped in the scaffold, sits on the other.
 * The starting divider comes from a fold hinge if there is one, else from the saved size if it is
 * in range, else from a share of the width. Two launched effects react to width changes and keep
 * the saved size and the live divider in step. Drags write the live value, and the drag-end
 * callback goes to the layout preferences.
 */
package app.ui3

import actions.StateCallbacks
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import core.LayoutPreferences
import core.UiStatus
import app.auth3.NavigationRouter
import kotlin.math.roundToInt
import app.chat.SessionActions
import app.core2.SessionStore
import app.chat.ChatViewModel
import ui.FoldState
import androidx.compose.ui.unit.Density
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

/**
 * Only routes its values to the list pane and the detail pane; the state it keeps is what Content
 * remembers.
 */
class AdaptiveLayoutContent(
    val foldState: FoldState,
    val density: Density,
    val savedPaneSize: MutableState<Int>,
    val layoutPreferences: LayoutPreferences,
    val contentRoute: String,
    val onBack: () -> Unit,
    val actions: SessionActions,
    val viewModel: ChatViewModel,
    val navigationRouter: NavigationRouter,
    val navController: NavHostController,
    val onOpenItem: Function2<*, *, *>,
    val isDraft: Boolean,
    val inputState: MutableState<*>,
    val detailState: DetailPaneState,
    val sessionStore: SessionStore,
    val screenKey: String,
    val onNavigate: Function2<*, *, *>,
    val expandedItems: Set<String>,
    val routePattern: String,
    val uiState: MutableState<UiStatus>,
    val routeArguments: MutableState<Map<String, String>>,
    val backStackEntry: MutableState<NavBackStackEntry?>
) {
    @Composable
    fun Content(scope: BoxWithConstraintsScope) {
        // Width in dp, truncated, e.g. 900.6 dp gives 900.
        val size = scope.maxWidth.value.toInt()
        val hinge = foldState.hinge
        // The pane may take at most two thirds of the width with integer division, e.g. 900 gives
        // 600 and 250 gives 166, which is below the 200 minimum.
        val maxPaneSize = size * 2 / 3

        // Remembered per width and cap, so the effect below restarts with a new instance only when
        // either changes.
        val resizeEffect = remember(maxPaneSize, size) { PaneSizeEffect(maxPaneSize, size) }
        LaunchedEffect(size, maxPaneSize, resizeEffect)

        // A hinge pins the pane size to its centre, kept within [200, maxPaneSize].
        val hingeSize: Int? = remember(hinge, maxPaneSize, density) {
            if (hinge != null) {
                // The hinge midpoint is divided by density to turn it into dp, e.g. bounds 1080
                // and 1120 at density 2.0 give 550.
                val hingeCenter = (((hinge.start + hinge.end) / 2) / density.density).toInt()
                val upper = if (maxPaneSize < 0) 0 else maxPaneSize
                // When the cap is under 200 the 200 floor cannot hold, so the cap itself wins,
                // e.g. cap 166 gives 166 whatever the hinge.
                if (upper >= 200) hingeCenter.coerceIn(200, upper) else upper
            } else {
                null
            }
        }

        // Keyed on hinge and width only; a new saved size alone does not rebuild this state, and
        // the sync effect below handles that case.
        val paneSize = remember(hinge, size) {
            val saved = savedPaneSize.value
            val initial = if (hingeSize != null) {
                hingeSize
            } else if (200 <= saved && saved <= maxPaneSize) {
                saved
            } else {
                // Fallback share of the width, e.g. 900 dp gives 357, which lies in [200, 600] and
                // is kept.
                val preferred = (size * 0.39669421487603307).roundToInt()
                val upper = if (maxPaneSize < 0) 0 else maxPaneSize
                if (upper < 200) upper else preferred.coerceIn(200, upper)
            }
            mutableFloatStateOf(initial.toFloat())
        }

        // Read here so the effect below is keyed on the saved value itself, not just its holder,
        // and restarts when that value changes.
        val currentSaved = savedPaneSize.value
        val syncEffect = remember(hingeSize, savedPaneSize, maxPaneSize, paneSize) {
            PaneSizeSyncEffect(hingeSize, maxPaneSize, paneSize, savedPaneSize)
        }
        LaunchedEffect(currentSaved, hingeSize, maxPaneSize, syncEffect)

        val dividerPosition = paneSize.floatValue
        val hasHinge = hinge != null
        // Drag updates go to the live pane size and drag end goes to the layout preferences; each
        // callback is remembered against its target so recomposition reuses it.
        val onDrag = remember(paneSize) { StateCallbacks(24, paneSize) }
        val onDragEnd = remember(layoutPreferences) { StateCallbacks(25, layoutPreferences) }
        TwoPaneLayout(
            dividerPosition, maxPaneSize, hasHinge, onDrag, onDragEnd, null,
            {
                ListPaneContent(
                    contentRoute, onBack, actions, viewModel, navigationRouter, navController,
                    onOpenItem, isDraft, inputState
                ).Content()
            },
            {
                // Argument 2 selects the outermost variant, which wraps the detail in the app
                // scaffold.
                SessionScreenContent(
                    detailState, sessionStore, navigationRouter, viewModel, screenKey, inputState, onNavigate,
                    actions, navController, onBack, expandedItems, isDraft, routePattern, uiState,
                    routeArguments, backStackEntry, 2
                ).Content()
            }
        )
    }
}
