package app.ui3

import app.auth3.NavigationRouter
import app.chat.ChatViewModel
import app.chat.PaneLayout
import app.common.ThemeMode
import app.navigation.NavigationEntry
import app.navigation.PaneMode
import app.navigation.StateTicket
import app.scaffold.PaneScaffold

/**
 * Box content for the task panes. Invoked with the box scope, the composer and the changed-flags
 * int; it sizes the panes, keeps the layout effects keyed to the width, then renders the scaffold
 * in detail mode.
 */
class TaskBoxContent(
    val scope: e4.C_2,
    val isExpanded: Boolean,
    val isSelected: Boolean,
    val settings: ChatViewModel,
    val dataSource: f1.i_2,
    val theme: A1.z1_2,
    val store: Bd.B_2,
    val widthState: O0.a0_2<Any?>,
    val measureKey: O0.f0_2,
    val offsetState: O0.a0_2<Any?>,
    val sizeState: O0.a0_2<Any?>,
    val lengthState: O0.a0_2<Any?>,
    val marginState: O0.a0_2<Any?>,
    val paddingState: O0.a0_2<Any?>,
    val layoutModifier: O0.g0_2,
    val alignState: O0.a0_2<Any?>,
    val colorState: O0.a0_2<Any?>,
    val shapeState: O0.a0_2<Any?>,
    val animationSpec: i0.X_2,
    val elevationState: O0.a0_2<Any?>,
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
    headerState: O0.a0_2<Any?>,
    footerState: O0.a0_2<Any?>,
    val contentState: O0.a0_2<Any?>,
    val trailingState: O0.a0_2<Any?>,
    val stateHolder: O0.b1_2<Any?>,
) : Function3<Any?, Any?, Any?, Any?> {
    val headerState: O0.b1_2<Any?> = headerState
    val footerState: O0.b1_2<Any?> = footerState

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val boxScope = p1 as androidx.compose.foundation.layout.c_2
        val composer = p2 as O0.p_2
        val intValue = (p3 as Number).toInt()
        // When the low bits of the flags are zero, the scope's stability is unknown, so the
        // composer is asked whether it changed: 4 means changed, 2 means same.
        val dirty = if ((intValue and 6) == 0) intValue or (if (composer.g(boxScope)) 4 else 2) else intValue
        // Skips the whole body only when nothing changed (masked flags equal 18) and the composer
        // allows skipping.
        if ((dirty and 0x13) == 18 && composer.E()) {
            composer.Y()
        } else {
            val screenDensity = composer.k(A1.N0_2.h) as W1.c_2
            // Available width in pixels, never below one.
            var width = screenDensity.l0(boxScope.c())
            // A zero or fractional width is raised to one so the width-based calculations below
            // never start from zero.
            if (width < 1.0f) {
                width = 1.0f
            }
            composer.e0(1173095136)
            val widthChanged = composer.d(width)
            var cachedWidth = composer.Q()
            val floatState = measureKey
            val widthState = this.widthState
            val empty = O0.k_2.a
            // Recomputed only when the width changes or nothing is stored yet; otherwise the
            // remembered derived state is reused across recompositions.
            if (widthChanged || cachedWidth === empty) {
                cachedWidth = O0.b_2.s(PaneWidthCalculation(width, widthState, floatState, 0))
                composer.p0(cachedWidth)
            }
            val paneWidth = cachedWidth as O0.b1_2<Any?>
            composer.q(false)
            val primaryPx = screenDensity.l0(TaskPanes.primaryPaneWidth)
            val secondaryPx = screenDensity.l0(TaskPanes.secondaryPaneWidth)
            composer.e0(1173105114)
            val layoutWidthChanged = composer.d(width)
            var cachedLayout = composer.Q()
            // Keyed on the width alone, so a new width always yields a new layout calculation,
            // even if the other states stay the same.
            if (layoutWidthChanged || cachedLayout === empty) {
                val offsetState = this.offsetState
                cachedLayout = O0.b_2.s(PaneLayoutCalculation(width, widthState, offsetState, floatState))
                composer.p0(cachedLayout)
            }
            val layoutState = cachedLayout as O0.b1_2<Any?>
            composer.q(false)
            val layout = layoutState.value as PaneLayout
            composer.e0(1173115776)
            val layoutStateChanged = composer.g(layoutState)
            var cachedLayoutEffect = composer.Q()
            // The effect is keyed on the layout state object, and it is launched with the current
            // layout as key below, so it restarts whenever the layout value changes.
            if (layoutStateChanged || cachedLayoutEffect === empty) {
                cachedLayoutEffect = PaneLayoutEffect(layoutState, null)
                composer.p0(cachedLayoutEffect)
            }
            val layoutEffect = cachedLayoutEffect as Function2<*, *, *>
            composer.q(false)
            O0.b_2.g(composer, layout, layoutEffect)
            // Dark theme uses the first colour with alpha 0.08, light theme the second with 0.04.
            val tint: Long = if (ThemeMode.isDark(composer)) h1.t_2.c else h1.t_2.b
            val tintAlpha = if (ThemeMode.isDark(composer)) 0.08f else 0.04f
            val widthKey: Float? = width
            composer.e0(1173134420)
            val resizeWidthChanged = composer.d(width)
            val navController = scope
            // Every captured input that can change is folded into one flag; a change in any of
            // them rebuilds the resize effect so it never keeps stale values.
            val changed = resizeWidthChanged or composer.i(navController) or composer.h(isExpanded) or composer.h(isSelected)
            val viewModel = settings
            val resizeChanged = changed or composer.i(viewModel) or composer.i(dataSource) or composer.g(theme) or composer.i(store)
            var cachedResize = composer.Q()
            if (resizeChanged || cachedResize === empty) {
                val resize = PaneResizeEffect(
                    width, sizeState, lengthState, widthState, measureKey, marginState, offsetState,
                    paddingState, layoutModifier, alignState, navController, isExpanded, isSelected, viewModel,
                    colorState, dataSource, theme, shapeState, store, animationSpec, elevationState, null
                )
                composer.p0(resize)
                cachedResize = resize
            }
            val resizeEffect = cachedResize as Function2<*, *, *>
            composer.q(false)
            // The effect is keyed on the width only, so it restarts just when the width changes,
            // even if its lambda was rebuilt.
            O0.b_2.g(composer, widthKey, resizeEffect)
            val mode = PaneMode.Detail
            val modifier = androidx.compose.foundation.layout.d_2.c(a1.o_2.a, 1.0f)
            PaneScaffold.Render(
                mode,
                modifier,
                W0.e_2.e(
                    2093816790, composer,
                    TaskPaneContent(
                        paneWidth, width, primaryPx, secondaryPx, tint, tintAlpha, isExpanded, isCompact,
                        isSelected, layoutState, measureKey, clickAction, filter, viewModel, repository, onLoad,
                        layoutModifier, widthState, elevationState, offsetState, navigation, density, title,
                        onRefresh, navController, dataSource, theme, store, selectedIds, isEnabled, isVisible,
                        headerState, footerState, alignState, sizeState, colorState, shapeState, marginState,
                        animationSpec, contentState, trailingState, stateHolder
                    )
                ),
                composer, 438, 0
            )
        }
        return Unit
    }
}
