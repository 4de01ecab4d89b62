package ui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/** The back action a screen's edge swipe runs, where the host provides one. */
val LocalBackGestureHandler = staticCompositionLocalOf<(() -> Unit)?> { null }

/**
 * An edge swipe back (kind 1): a drag that starts within 24 dp of the left edge and moves right by
 * more than 64 dp runs [handler].
 */
class BackGestureInput(private val handler: () -> Unit, private val kind: Int) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        val edge = 24f * density
        val distance = 64f * density
        var fromEdge = false
        var dragged = 0f
        detectHorizontalDragGestures(
            onDragStart = { start -> fromEdge = start.x <= edge; dragged = 0f },
            onDragEnd = { if (fromEdge && dragged > distance) handler() },
            onDragCancel = { fromEdge = false },
            onHorizontalDrag = { change, amount ->
                if (fromEdge) {
                    change.consume()
                    dragged += amount
                }
            },
        )
    }
}

/** The reconnect banner's tap (kind 10): reconnects [target] with [flag]. */
class ReconnectAction(
    private val onReconnect: (Any?, Any?) -> Unit,
    private val target: String,
    private val flag: Boolean,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        onReconnect(target, flag)
    }
}
