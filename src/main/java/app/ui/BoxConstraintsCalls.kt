package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

// ---- What the BoxConstraintsContent (the scaffold's sheet frame) calls ----

/** The sheet's top-bar button style under the name the scaffold frame reads it by. */
typealias TitleStyle = SheetButtonStyle

/**
 * [BottomSheetStyle] in the argument order of the scaffold frame: the style's fields by position, Dp values as Floats,
 * without `avoidIme`, `overlayName` and `shadowColor`, which keep their defaults ([defaults] is the compiled default
 * mask: its bits 16, 19 and 25 are avoidIme, scrimColor and overlayName, so the frame's flag after the height key is
 * `insetSheet`).
 */
fun BottomSheetStyle(
    floatingForm: Boolean, floatingMaxHeightFraction: Float, showGrabber: Boolean, showBack: Boolean,
    backButtonModifier: Modifier, showClose: Boolean, closeButtonModifier: Modifier, topBarButtonStyle: TitleStyle,
    cornerRadius: Float, backgroundColor: Color?, draggable: Boolean, collapsedHeightFraction: Float?,
    expandedHeightFraction: Float, outerPadding: PaddingValues, compactTopBar: Boolean, heightMeasurementKey: Any?,
    insetSheet: Boolean, minimumBottomPadding: Float, scrimColor: Color?, maximumHeightFraction: Float?,
    insetCornerRadius: Float, fitContent: Boolean, headerTopPadding: Float, roundFloatingBottomCorners: Boolean,
    initiallyExpanded: Boolean, @Suppress("UNUSED_PARAMETER") defaults: Int,
): BottomSheetStyle = BottomSheetStyle(
    floatingForm = floatingForm, floatingMaxHeightFraction = floatingMaxHeightFraction, showGrabber = showGrabber,
    showBack = showBack, backButtonModifier = backButtonModifier, showClose = showClose,
    closeButtonModifier = closeButtonModifier, topBarButtonStyle = topBarButtonStyle, cornerRadius = cornerRadius.dp,
    backgroundColor = backgroundColor, draggable = draggable, collapsedHeightFraction = collapsedHeightFraction,
    expandedHeightFraction = expandedHeightFraction, outerPadding = outerPadding, compactTopBar = compactTopBar,
    heightMeasurementKey = heightMeasurementKey, insetSheet = insetSheet, minimumBottomPadding = minimumBottomPadding.dp,
    scrimColor = scrimColor, maximumHeightFraction = maximumHeightFraction, insetCornerRadius = insetCornerRadius.dp,
    fitContent = fitContent, headerTopPadding = headerTopPadding.dp,
    roundFloatingBottomCorners = roundFloatingBottomCorners, initiallyExpanded = initiallyExpanded,
)

/**
 * [sheetLayout] in the Java call form the scaffold frame uses: the title and content come as compiled
 * composable lambdas, the actions as plain Function0s; it runs the composable form in a restart group.
 */
@Suppress("UNCHECKED_CAST")
fun sheetLayout(
    containerSize: DpSize, sheetConfig: BottomSheetStyle, onDismiss: kotlin.jvm.functions.Function0<Any?>,
    onBack: kotlin.jvm.functions.Function0<Any?>, title: kotlin.jvm.functions.Function2<Any?, Any?, Any?>,
    content: kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?>, modifier: Modifier,
    composer: Composer, changed: Int,
) {
    val frame: (Composer, Int) -> Unit = { c, _ ->
        sheetLayout(containerSize, sheetConfig, onDismiss, onBack, title, content, modifier, c, changed or 1)
    }
    app.navigation.restartGroup(composer, 0x5ce7b0c5, changed, frame) {
        sheetLayout(
            containerSize, sheetConfig, { onDismiss.invoke() }, { onBack.invoke() }, title as @Composable () -> Unit,
            content as @Composable ColumnScope.() -> Unit, modifier,
        )
    }
}

/**
 * The scaffold sheet's dismiss (kind 1): the drawer's open state and its scrim both drop. (Guess from the frame: it is
 * remembered over those two holders and handed to the sheet as its dismiss.)
 */
class StatePairAction(
    private val first: MutableState<Any?>,
    private val second: MutableState<Any?>,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        first.value = false
        second.value = false
    }
}
