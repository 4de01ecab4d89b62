package app.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

class InitialStateResetter<T>(
    private val isPersistent: Boolean,
    private val stateRef: MutableState<T?>,
) {
    // Clears the held state on the first touch, unless it is meant to persist.
    suspend fun AwaitPointerEventScope.run() {
        awaitFirstDown(pass = PointerEventPass.Initial)
        // A null value is left as it is, so touches with nothing held do not write to the state.
        if (stateRef.value != null && !isPersistent) stateRef.value = null
    }
}
