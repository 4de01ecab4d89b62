package callbacks

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * A layout callback over one flag, chosen by [kind]: 15 (the sign-in screen's background surface) marks [state]
 * true once the content has been laid out, which starts the first-frame report. No file builds another kind.
 */
class StateCallbacks(private val state: MutableState<Boolean>, private val kind: Int) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        when (kind) {
            15 -> state.value = true
            else -> throw IllegalStateException("StateCallbacks: no kind $kind")
        }
    }
}
