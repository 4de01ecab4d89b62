package app.voice6

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * Scroll-connection callback that only observes scrolling: it always returns 0, consuming nothing.
 */
class VoiceSwipeCallback(@JvmField val state: MutableState<Boolean>) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Resets the flag once source 1 reports a non-zero vertical offset.
        if (source == NestedScrollSource.UserInput && available.y != 0.0f) {
            this.state.value = false
        }
        return Offset.Zero
    }
}
