package app.ui3

import androidx.compose.runtime.MutableState
import app.message.TransientMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal fun autoReleaseTimer(
    state: MutableState<TransientMessage?>,
): suspend CoroutineScope.() -> Unit = {
    val currentState = state.value
    if (currentState != null) {
        // The message id marks which message this timer belongs to.
        val startTime = currentState.id

        delay(3_000L)

        // Only clear the message if it was not replaced in the meantime
        val currentState2 = state.value
        // A newer message has a different id and keeps its own full display time.
        if (currentState2 != null && currentState2.id == startTime) {
            state.value = null
        }
    }
}
