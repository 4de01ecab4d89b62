package app.input

import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import android.view.KeyEvent

// ForwardingCallback kind 5's check (`== 2`: a key press); no file holds it.
/** Compose's key event type of this event as its number: 2 a key down, 1 a key up, 0 any other. */
fun KeyEvent.keyEventActionType(): Int = when (androidx.compose.ui.input.key.KeyEvent(this).type) {
    KeyEventType.KeyDown -> 2
    KeyEventType.KeyUp -> 1
    else -> 0
}
