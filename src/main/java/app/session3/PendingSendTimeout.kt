/*
 * Rolls back a pending send that is still unconfirmed after 10 seconds. It clears the pending send
 * and the interrupting flag, removes the optimistic message, calls the failure callback, and shows
 * an error.
 */
package app.session3

import app.diagnostics.AppLogger
import com.alnevio.mobile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class PendingSendTimeout(
    private val owner: ChatTurnController,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val controller = owner
        val t = controller.stringProvider
        // If the job is cancelled during this delay, no rollback happens. If the pending send is
        // gone by then, the coroutine ends with no effect.
        delay(10_000L)
        val pending = controller.pendingSend ?: return
        val outgoing = pending.message
        AppLogger.infoSend("send timeout-rollback sid=" + controller.sessionId() + " sourceUUID=" + outgoing.sourceUUID + " afterMs=" + 10_000L)
        controller.clearPendingSend()
        controller.logStateTransition("isInterrupting", controller.isInterrupting(), false, "pending_send_timeout")
        controller.setInterrupting(false)
        controller.removeOptimisticMessage(outgoing, "interrupt_timeout")
        pending.onFailure?.invoke()
        val err = t(R.string.chat_error_connection_failed)
        // Falls back to the generic send-failed text when the connection-failed string is blank.
        controller.showError(if (err.isBlank()) t(R.string.chat_error_send_failed) else err)
    }
}
