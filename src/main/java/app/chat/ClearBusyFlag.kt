/*
 * Sets the busy flag to false only when the controller's mode state equals ClosedState; otherwise
 * the flag is left as it is.
 */
package app.chat

import androidx.compose.runtime.MutableState

class ClearBusyFlag(
    private val controller: SessionController,
    private val busy: MutableState<Boolean>,
) {
    suspend fun run() {
        if (controller.modeState == ClosedState) {
            busy.value = false
        }
    }
}
