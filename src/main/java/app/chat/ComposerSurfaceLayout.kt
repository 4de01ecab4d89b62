/*
 * Groups the composer surface's paddings, insets, shapes and display flag in one value; only the
 * corner radius is a function, read on each call.
 */
package app.chat

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

data class ComposerSurfaceLayout(
    val outerHorizontalPadding: Dp,
    val statusBarTop: Dp,
    val bottomInset: Dp,
    val containerCornerRadius: () -> Dp,
    val inputStartPadding: Dp,
    val inputEndPadding: Dp,
    val inputTopPadding: Dp,
    val inputBottomPadding: Dp,
    val adaptiveFooterHeight: Dp,
    val idleGeometry: ComposerIdleGeometry,
    val collapsedVerticalPadding: Dp,
    val textPreviewShape: Shape,
    val containerShape: ComposerContainerShape,
    val footerHorizontalPadding: ComposerFooterPadding,
    val shouldShowComposerInput: Boolean,
)
