package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Hosts the task sheet over the screen while it is [visible]. While not [interactive] (slid off
 * screen) touches on the sheet's area are consumed before its content sees them.
 */
@Composable
fun TaskSheetHost(visible: Boolean, interactive: Boolean, content: @Composable () -> Unit) {
    if (!visible) return
    val blocker = if (interactive) {
        Modifier
    } else {
        Modifier.pointerInput(Unit) {
            awaitPointerEventScope {
                while (true) {
                    awaitPointerEvent(PointerEventPass.Initial).changes.forEach { it.consume() }
                }
            }
        }
    }
    Box(Modifier.fillMaxSize().then(blocker)) {
        content()
    }
}
