package overlay

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Whether an overlay shows over a drawer's content; the drawer's box reads it in snapshot state. */
class OverlayState {
    var isVisible by mutableStateOf(false)
}
