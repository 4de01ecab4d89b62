package app.voice4

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * Clears the dismissed flag during a scroll-like callback. It always returns 0.
 */
class FocusDismissCallback(@JvmField val dismissed: MutableState<Boolean>) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Source 1 with a non-zero vertical component clears the flag.
        if (source == NestedScrollSource.UserInput && available.y != 0.0f) {
            dismissed.value = false
        }
        return Offset.Zero
    }
}
