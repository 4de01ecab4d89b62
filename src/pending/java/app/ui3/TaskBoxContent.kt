@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.runtime.internal.rememberComposableLambda

/**
 * Box content for the task panes. Invoked with the box scope, the composer and the changed-flags
 * int; it sizes the panes, keeps the layout effects keyed to the width, then renders the scaffold
 * in detail mode.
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
) : Function3<Any?, Any?, Any?, Any?> {
    val headerState: State<Any?> = headerState
    val footerState: State<Any?> = footerState

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val boxScope = p1 as androidx.compose.foundation.layout.c_2
        val composer = p2 as Composer
        val intValue = (p3 as Number).toInt()
        // When the low bits of the flags are zero, the scope's stability is unknown, so the
        // composer is asked whether it changed: 4 means changed, 2 means same.
        val dirty = if ((intValue and 6) == 0) intValue or (if (composer.changed(boxScope)) 4 else 2) else intValue
        // Skips the whole body only when nothing changed (masked flags equal 18) and the composer
        // allows skipping.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val screenDensity = composer.consume(LocalDensity) as Density
            // Available width in pixels, never below one.
            var width = ((boxScope.c()) * screenDensity.density)
            // A zero or fractional width is raised to one so the width-based calculations below
            // never start from zero.
            if (width < 1.0f) {
                width = 1.0f
            }
            composer.startReplaceGroup(1173095136)
            val widthChanged = composer.changed(width)
            var cachedWidth = composer.rememberedValue()
            val floatState = measureKey
            val widthState = this.widthState
            val empty = Composer.Empty
            // Recomputed only when the width changes or nothing is stored yet; otherwise the
            // remembered derived state is reused across recompositions.
            if (widthChanged || cachedWidth === empty) {
                cachedWidth = derivedStateOf(PaneWidthCalculation(width, widthState, floatState, 0))
                composer.updateRememberedValue(cachedWidth)
            }
            val paneWidth = cachedWidth as State<Any?>
            composer.endReplaceGroup()
            val primaryPx = ((TaskPanes.primaryPaneWidth) * screenDensity.density)
            val secondaryPx = ((TaskPanes.secondaryPaneWidth) * screenDensity.density)
            composer.startReplaceGroup(1173105114)
            val layoutWidthChanged = composer.changed(width)
            var cachedLayout = composer.rememberedValue()
            // Keyed on the width alone, so a new width always yields a new layout calculation,
            // even if the other states stay the same.
            if (layoutWidthChanged || cachedLayout === empty) {
                val offsetState = this.offsetState
                cachedLayout = derivedStateOf(PaneLayoutCalculation(width, widthState, offsetState, floatState))
                composer.updateRememberedValue(cachedLayout)
            }
            val layoutState = cachedLayout as State<Any?>
            composer.endReplaceGroup()
            val layout = layoutState.value as PaneLayout
            composer.startReplaceGroup(1173115776)
            val layoutStateChanged = composer.changed(layoutState)
            var cachedLayoutEffect = composer.rememberedValue()
            // The effect is keyed on the layout state object, and it is launched with the current
            // layout as key below, so it restarts whenever the layout value changes.
            if (layoutStateChanged || cachedLayoutEffect === empty) {
                cachedLayoutEffect = PaneLayoutEffect(layoutState, null)
                composer.updateRememberedValue(cachedLayoutEffect)
            }
            val layoutEffect = cachedLayoutEffect as Function2<*, *, *>
            composer.endReplaceGroup()
            LaunchedEffect(layout, layoutEffect, composer, 0)
            // Dark theme uses the first colour with alpha 0.08, light theme the second with 0.04.
            val tint: Long = if (ThemeMode.isDark(composer)) Color.White else Color.Black
            val tintAlpha = if (ThemeMode.isDark(composer)) 0.08f else 0.04f
            val widthKey: Float? = width
            composer.startReplaceGroup(1173134420)
            val resizeWidthChanged = composer.changed(width)
            val navController = scope
            // Every captured input that can change is folded into one flag; a change in any of
            // them rebuilds the resize effect so it never keeps stale values.
            val changed = resizeWidthChanged or composer.changedInstance(navController) or composer.changed(isExpanded) or composer.changed(isSelected)
            val viewModel = settings
            val resizeChanged = changed or composer.changedInstance(viewModel) or composer.changedInstance(dataSource) or composer.changed(theme) or composer.changedInstance(store)
            var cachedResize = composer.rememberedValue()
            if (resizeChanged || cachedResize === empty) {
                val resize = PaneResizeEffect(
                    width, sizeState, lengthState, widthState, measureKey, marginState, offsetState,
                    paddingState, layoutModifier, alignState, navController, isExpanded, isSelected, viewModel,
                    colorState, dataSource, theme, shapeState, store, animationSpec, elevationState, null
                )
                composer.updateRememberedValue(resize)
                cachedResize = resize
            }
            val resizeEffect = cachedResize as Function2<*, *, *>
            composer.endReplaceGroup()
            // The effect is keyed on the width only, so it restarts just when the width changes,
            // even if its lambda was rebuilt.
            LaunchedEffect(widthKey, resizeEffect, composer, 0)
            val mode = PaneMode.Detail
            val modifier = Modifier.fillMaxSize(1.0f)
            PaneScaffold.Render(
                mode,
                modifier,
                rememberComposableLambda(2093816790, true, TaskPaneContent(
                        paneWidth, width, primaryPx, secondaryPx, tint, tintAlpha, isExpanded, isCompact,
                        isSelected, layoutState, measureKey, clickAction, filter, viewModel, repository, onLoad,
                        layoutModifier, widthState, elevationState, offsetState, navigation, density, title,
                        onRefresh, navController, dataSource, theme, store, selectedIds, isEnabled, isVisible,
                        headerState, footerState, alignState, sizeState, colorState, shapeState, marginState,
                        animationSpec, contentState, trailingState, stateHolder
                    )),
                composer, 438, 0
            )
        }
        return Unit
    }
}
