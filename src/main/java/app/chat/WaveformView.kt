/*
 * Wraps content in a full-size box that records its canvas through SessionUiState. It exposes that
 * state to descendants as a CanvasCaptureState through a composition local. When active, with a
 * non-empty captured size and text, it overlays a labeled arrow sized to the canvas. The companion
 * also offers a Java-callable render that wraps a message slot, optionally excluding it from text
 * selection.
 */
package app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

@Composable
fun render(active: Boolean, content: @Composable () -> Unit) {
    val ui = remember { SessionUiState() }
    // The label shows only after a non-zero canvas size and non-empty text have been captured, so
    // nothing draws before the first capture.
    val showText = active && ui.sizeState.value != IntSize.Zero && ui.textState.value.length > 0
    // The remembered reference keeps one callback across recompositions.
    val onPositioned = remember { ui::recordCanvas }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned(onPositioned)
    ) {
        // Descendants receive the shared state together with whether the overlay is showing.
        CompositionLocalProvider(WaveformView.barCountLocal provides CanvasCaptureState(ui, showText), content = content)
        if (showText) {
            val density = LocalDensity.current
            val canvasSize = ui.sizeState.value
            val text = ui.textState.value
            @Suppress("UNCHECKED_CAST")
            val offsetBlock = remember { SemanticsLambda(ui, 0) } as Density.() -> IntOffset
            // The overlay's offset comes from the shared state, and its size is the captured pixel
            // size converted to dp with the current density.
            val labelModifier = Modifier
                .offset(offsetBlock)
                .size(with(density) { canvasSize.width.toDp() }, with(density) { canvasSize.height.toDp() })
            @Suppress("UNCHECKED_CAST")
            val semanticsBlock = remember { SemanticsLambda(ui, 1) } as SemanticsPropertyReceiver.() -> Unit
            TaskListUi.showLabeledArrow(labelModifier.semantics(properties = semanticsBlock), text, false)
        }
    }
}

abstract class WaveformView {
    companion object {
        /**
         * Defaults to null, so content outside render receives no capture state.
         */
        val barCountLocal = staticCompositionLocalOf<CanvasCaptureState?> { null }

        /**
         * A message's [content] slot, drawn with the composer its Java restart lambda (ConditionalComposable) is
         * handed: kept out of text selection when [disableSelection] (inside a selection host), as it is otherwise.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun render(disableSelection: Boolean, content: Function2<androidx.compose.runtime.Composer, Int, Any?>, composer: androidx.compose.runtime.Composer, changed: Int) {
            val slot = content as @androidx.compose.runtime.Composable () -> Unit
            app.navigation.restart(composer, changed) {
                if (disableSelection) androidx.compose.foundation.text.selection.DisableSelection(slot) else slot()
            }
        }
    }
}
