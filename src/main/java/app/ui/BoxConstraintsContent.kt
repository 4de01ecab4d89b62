/*
 * Runs as the content of a BoxWithConstraints. It casts each state holder's value to the type it
 * expects and packs most of them into a BottomSheetStyle. It then passes that style, the box's
 * maximum size and two remembered callbacks to sheetLayout. Reading the values here ties this
 * content to those states, so it recomposes when they change. Every cast assumes the holder
 * already contains exactly that type; a holder with another type throws ClassCastException during
 * composition.
 */
package app.ui

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.imePadding

/**
 * Content of a BoxWithConstraints: reads the state holders, builds the sheet style from them
 * and lays the sheet out within the box's constraints.
 */
class BoxConstraintsContent(
    val isLarge: Boolean,
    val isDrawerOpen: MutableState<Any?>,
    val showScrim: MutableState<Any?>,
    val drawerContentState: MutableState<Any?>,
    val scrimColor: MutableState<Any?>,
    val isDragEnabled: MutableState<Any?>,
    val shapeState: MutableState<Any?>,
    val elevationState: MutableState<Any?>,
    val gestureThreshold: MutableState<Any?>,
    val isTablet: MutableState<Any?>,
    val leadingIcon: MutableState<Any?>,
    val trailingContent: MutableState<Any?>,
    val hasNavigation: MutableState<Any?>,
    val topBarState: MutableState<Any?>,
    val titleStyle: MutableState<Any?>,
    val isBarVisible: MutableState<Any?>,
    val fabOffset: MutableState<Any?>,
    val fabSize: MutableState<Any?>,
    val contentScale: MutableState<Any?>,
    val isRailExpanded: MutableState<Any?>,
    val progress: MutableState<Any?>,
    val dragProgress: MutableState<Any?>,
    val snapThreshold: MutableState<Any?>,
    val isScrollable: MutableState<Any?>,
    val overlayContent: MutableState<Any?>,
    val contentPadding: MutableState<Any?>,
    val isEdgeToEdge: MutableState<Any?>,
    val bottomPaddingValue: MutableState<Any?>,
    val bodyContent: MutableState<Any?>,
    val footerContent: MutableState<Any?>
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Compose calls this with three arguments in order: the box scope, the current Composer and
     * the int change flags from the caller.
     */
    override fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? {
        val scope = o1 as androidx.compose.foundation.layout.BoxWithConstraintsScope
        val composer = o2 as Composer
        val changed = (o3 as Number).toInt()
        // When the caller left the scope bits (mask 6) unset, this checks the scope itself and
        // adds 4 if it changed or 2 if not. For example, with changed = 0 and an unchanged scope,
        // dirty becomes 2.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
        // Skipping needs bits 16 and 2 set and bit 1 clear. With dirty = 2 the masked value is 2,
        // not 18, so the body runs.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Only the maximum bounds are used. Minimum constraints are ignored.
            val constraints = androidx.compose.ui.unit.DpSize(scope.maxWidth, scope.maxHeight)
            // The value in scrimColor is read as a Boolean, and it alone decides whether the
            // keyboard inset is added.
            val useScopedModifier = scrimColor.value as Boolean
            val baseModifier: Modifier = Modifier
            // When the flag is true, the sheet modifier gets imePadding so it stays above the
            // on-screen keyboard. Otherwise the bare Modifier is used.
            val modifier = if (useScopedModifier) baseModifier.imePadding() else baseModifier
            val dragEnabled = isDragEnabled.value as Boolean
            // shapeState must hold PaddingValues, not a shape object.
            val shape = shapeState.value as PaddingValues
            val elevated = elevationState.value as Boolean
            val threshold = (gestureThreshold.value as Number).toFloat()
            val tablet = isTablet.value as Boolean
            val hasLeadingIcon = leadingIcon.value as Boolean
            val trailingModifier = trailingContent.value as Modifier
            val navigation = hasNavigation.value as Boolean
            val topBarModifier = topBarState.value as Modifier
            val title = titleStyle.value as TitleStyle
            val barVisible = isBarVisible.value as Boolean
            // The raw float of a Dp is passed on, so the style receives dp units, not pixels.
            val fabOffsetValue = ((fabOffset.value as Dp)).value
            val fabSizeValue = ((fabSize.value as Dp)).value
            // contentScale must hold a Color.
            val scale = contentScale.value as Color
            val railExpanded = isRailExpanded.value as Boolean
            // fullScreen is true only when both the expanded flag and the drawer flag are true.
            // Either being false gives false.
            val fullScreen = railExpanded && (isDrawerOpen.value as Boolean)
            // These values may be null, unlike dragProgress, which must be a non-null Number.
            val progressValue = progress.value as Float?
            val dragProgressValue = (dragProgress.value as Number).toFloat()
            val snapThresholdValue = snapThreshold.value as Float?
            val scrollable = isScrollable.value as Boolean
            val overlay = overlayContent.value
            val paddingValue = ((contentPadding.value as Dp)).value
            val edgeToEdge = isEdgeToEdge.value as Boolean
            val bottomPadding = ((bottomPaddingValue.value as Dp)).value
            // Arguments are positional, so their order must match the BottomSheetStyle constructor
            // exactly. The null slot and the trailing int are fixed here and not taken from any
            // state.
            val style = BottomSheetStyle(
                dragEnabled, threshold, tablet, hasLeadingIcon, trailingModifier, navigation, topBarModifier,
                title, fabOffsetValue, scale, fullScreen, progressValue, dragProgressValue, shape, barVisible,
                overlay, isLarge, paddingValue, null, snapThresholdValue, fabSizeValue, edgeToEdge, bottomPadding,
                elevated, scrollable, 34144256
            )
            // Both slots are assumed to hold composable lambdas. The footer form takes an extra
            // scope argument.
            val body = bodyContent.value as Function2<Any?, Any?, Any?>
            val footer = footerContent.value as Function3<Any?, Any?, Any?, Any?>
            // The replace group scopes the two remembered slots below. It must be closed by the
            // endReplaceGroup further down before sheetLayout is called.
            composer.startReplaceGroup(-1370058337)
            val isDrawerOpen = this.isDrawerOpen
            val showScrim = this.showScrim
            // The call uses "or", not "||", so both changed checks always run. This keeps the
            // composer's slot reads in the same order on every recomposition.
            val invalid = composer.changed(isDrawerOpen) or composer.changed(showScrim)
            var rememberedFirst: Any? = composer.rememberedValue()
            val empty = Composer.Empty
            // The callback is rebuilt on first composition, when nothing is remembered yet (the
            // Empty sentinel), or when either state object changed. Otherwise the same instance is
            // reused, so sheetLayout sees a stable lambda.
            if (invalid || rememberedFirst === empty) {
                rememberedFirst = StatePairAction(isDrawerOpen, showScrim, 1)
                composer.updateRememberedValue(rememberedFirst)
            }
            val firstAction = rememberedFirst as Function0<Any?>
            val drawerContentState = this.drawerContentState
            // The result of this helper decides whether the second callback is rebuilt, in the
            // same way as the first.
            val drawerChanged = ComposerGroups.nextGroupChanged(composer, false, -1370055806, drawerContentState)
            var rememberedSecond: Any? = composer.rememberedValue()
            if (drawerChanged || rememberedSecond === empty) {
                rememberedSecond = IndexedAction2(drawerContentState, 2)
                composer.updateRememberedValue(rememberedSecond)
            }
            val secondAction = rememberedSecond as Function0<Any?>
            composer.endReplaceGroup()
            // The final 0 passes no known-stable flags, so sheetLayout compares its own arguments.
            sheetLayout(constraints, style, firstAction, secondAction, body, footer, modifier, composer, 0)
        }
        return Unit
    }
}
