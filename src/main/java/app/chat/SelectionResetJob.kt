/*
 * Resets the device credential sheet when the selected account no longer matches the owner of the
 * remote request. The reset deactivates the device state, clears its editor, cancels the
 * credential flow and dismisses the sheet.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.session2.RemoteDeviceRequestContext
import app.chat.ui.DeviceCredentialAuth
import androidx.compose.runtime.State
import app.auth.AuthState
import kotlinx.coroutines.CoroutineScope

internal class SelectionResetJob(
    private val target: RemoteDeviceRequestContext,
    private val controller: DeviceState,
    private val eventSink: DeviceCredentialAuth,
    private val onDismiss: () -> Unit,
    private val selectedState: State<AuthState?>,
) : suspend (CoroutineScope) -> Unit {
    /** Runs as the sheet's effect each time the selected account changes. */
    override suspend fun invoke(scope: CoroutineScope) = reset()

    fun reset() {
        val createSession = this.target.owner
        // Only a mismatch triggers the reset, and the comparison uses equals. A null selection
        // therefore counts as a change unless the owner is null too.
        if (this.selectedState.value != createSession) {
            this.controller.active = false
            this.controller.editor.clear()
            this.eventSink.cancel()
            this.onDismiss()
        }
    }
}
