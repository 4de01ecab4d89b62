/*
 * Hands a drag gesture to the WindowPositioner's align and stores each reported vertical offset
 * and size into the given states.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

suspend fun dragToDismiss(
    dragState: WindowPositioner,
    scope: LazyKeyProvider,
    density: Density,
    offsetState: MutableState<Float>,
    sizeState: MutableState<IntSize>,
) {
    // The threshold is one pixel, expressed in dp through the current density.
    dragState.align(
        scope = scope,
        offsetY = { offsetState.value = it },
        onSizeChanged = { sizeState.value = it },
        threshold = with(density) { 1.toDp() },
    )
}
