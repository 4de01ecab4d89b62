package app.ui3

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Pointer handlers of ExchangeSectionLambda's panel.
 */
object PanelGestures {
    /**
     * Consumes every pointer change that reaches the content layer, so touches on the panel do
     * not fall through to what lies under it.
     */
    val blockTouches: suspend PointerInputScope.() -> Unit = {
        awaitPointerEventScope {
            while (true) {
                awaitPointerEvent(PointerEventPass.Initial).changes.forEach { it.consume() }
            }
        }
    }
}
