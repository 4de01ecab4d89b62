/*
 * Logs a retry for the current thread, then re-requests the payload and, depending on the VM's
 * state, starts it or resumes pending work.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

suspend fun retryPayload(
    viewModel: ConversationViewModel,
) {
    try {
        val session = viewModel.currentSession
        val name = session?.threadId
        val action = "retry"
        AppLogger.log(
            level = LogLevel.INFO,
            tag = "Nimbus.State",
            message = "payload_reception sid=$name action=$action"
        )
        viewModel.requestPayload(false)
        if (viewModel.isVmActive()) {
            viewModel.startVm("vm_user_retry", false)
        }
        if (!viewModel.isRunning()) {
            viewModel.resumePending()
        }
    } finally {
        // Runs even when a call throws or the coroutine is cancelled, so isRetrying never stays
        // true after a retry ends.
        viewModel.isRetrying.value = false
    }
}
