package app.bridge

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

/**
 * The text field's tap callback (PointerInputHandler kind 1, kind 7 here): a tap runs the
 * latest `(Offset) -> Unit` that [state] holds.
 */
class StateUpdater(
    val state: State<*>,
    val kind: Int,
) : (Offset) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(offset: Offset) {
        (state.value as (Offset) -> Unit)(offset)
    }
}
