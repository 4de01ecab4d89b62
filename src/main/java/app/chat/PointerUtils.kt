package app.chat

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChangedIgnoreConsumed

/** Pointer helpers of the composer's gestures. */
object PointerUtils {
    /** Whether [change] moved since its last event, consumed or not. */
    fun hasMoved(change: PointerInputChange): Boolean = change.positionChangedIgnoreConsumed()
}
