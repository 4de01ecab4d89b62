package app.chat

import androidx.compose.runtime.MutableState
import app.session2.RemoteDeviceRequestContext
import app.chat.ui.DeviceCredentialAuth
import app.artifact.AccountVerificationState

internal class SelectionResetJob(
    private val target: RemoteDeviceRequestContext,
    private val controller: DeviceState,
    private val eventSink: DeviceCredentialAuth,
    private val onDismiss: () -> Unit,
    private val selectedState: MutableState<AccountVerificationState>,
) {
    /**
     * Tears down only when the selected state differs from the target's owner; otherwise the
     * selection is kept as is.
     */
    fun reset() {
        val createSession = this.target.owner
        if (this.selectedState.value != createSession) {
            this.controller.active = false
            this.controller.editor.clear()
            this.eventSink.cancel()
            this.onDismiss()
        }
    }
}
