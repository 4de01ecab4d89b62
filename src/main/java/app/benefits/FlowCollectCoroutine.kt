/*
 * Collects a snapshotFlow over the text field state and hands each emission to the view model
 * through CallbackRouter until the coroutine is cancelled.
 */
package app.benefits

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.snapshotFlow
import app.bridge.CallbackRouter

internal class FlowCollectCoroutine(
    private val stateFlow: TextFieldState,
    private val sink: InvitationViewModel
) {
    suspend fun run() {
        val filtered = snapshotFlow(ActionDispatcher(2, stateFlow))
        filtered.collect(CallbackRouter(13, sink))
    }
}
