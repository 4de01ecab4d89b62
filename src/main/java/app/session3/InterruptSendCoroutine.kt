/*
 * Sends an interrupt for a thread through a ChatTurnController and shares the controller's fields
 * for activity, pending send and jobs. It marks the controller as interrupting and posts the
 * interrupt. It then either completes the interrupt, arms a TerminalWaitTimeout, or only logs if
 * the interrupting flag was already cleared. On failure it clears the flag. With rollback on, it
 * also drops the pending send and shows an error.
 */
package app.session3

import app.diagnostics.AppLogger
import java.util.UUID
import java.util.concurrent.CancellationException

import app.chat.ErrorMapper
import app.chat.WorkerStatuses
import app.model.ConversationThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InterruptSendCoroutine(
    private val owner: ChatTurnController,
    private val request: ConversationThread,
    private val rollbackOnFailure: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val threadId = request.id
        // The bumped value works as a token. If another call changes lastActivityMillis while the
        // post is in flight, the result is stale and is ignored: a saved 101 against a current 102
        // returns early.
        val expected = owner.lastActivityMillis + 1L
        owner.lastActivityMillis = expected
        owner.pendingInterruptHint = null
        owner.logStateTransition("isInterrupting", owner.isInterrupting(), true, "interrupt_requested")
        owner.setInterrupting(true)
        owner.trackMessageSent("interrupt_requested")
        val onInterrupt = owner.onInterruptStatus
        val repo = owner.repository
        val store = owner.sessionUpdater
        try {
            val response =
                if (onInterrupt == null) {
                    repo.interruptSend(threadId, null)
                } else {
                    // The callback gets the same fresh random id that is sent with the interrupt.
                    val evtId = UUID.randomUUID().toString()
                    onInterrupt.invoke(evtId)
                    repo.interruptSend(threadId, evtId)
                }
            if (expected != owner.lastActivityMillis) return
            owner.attachInterruptHint(request, response.sequenceNumber)
            AppLogger.infoSend("interrupt post-ok sid=" + threadId + " hasPendingSend=" + (owner.pendingSend != null))
            owner.trackMessageSent("interrupt_post_ok")
            // A worker that is no longer active lets the interrupt complete at once;
            // otherwise a terminal-wait timeout is armed.
            val settled =
                if (store.worker.currentStatus() != null) {
                    !WorkerStatuses.isActive(store.worker.currentStatus())
                } else {
                    false
                }
            if (!owner.isInterrupting()) {
                AppLogger.infoSend("interrupt post-ok-after-release sid=" + threadId)
            } else if (!settled) {
                // Any earlier interrupt job is cancelled first, so at most one terminal wait from
                // here is running.
                owner.interruptJob?.cancel()
                owner.interruptJob = owner.scope.launch(block = TerminalWaitTimeout(owner, "interrupt_post_ok"))
            } else {
                AppLogger.infoSend(
                    "interrupt complete-on-settled-worker sid=" + threadId +
                        " workerStatus=" + store.worker.currentStatus()
                )
                owner.interruptTurn(true)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine stops instead of being handled as a failed
            // send.
            if (e is CancellationException) throw e
            if (expected != owner.lastActivityMillis) return
            AppLogger.error("Alnevio.Send", "Failed to send interrupt event", e)
            owner.logStateTransition("isInterrupting", owner.isInterrupting(), false, "interrupt_send_failed")
            owner.setInterrupting(false)
            owner.interruptJob?.cancel()
            owner.interruptJob = null
            owner.trackMessageSent("interrupt_send_failed")
            if (!rollbackOnFailure) return
            owner.pendingSend?.let { pending ->
                owner.removeOptimisticMessage(pending.message, "interrupt_failed")
                pending.onFailure?.invoke()
            }
            owner.clearPendingSend()
            owner.showError(ErrorMapper.buildErrorDisplay(e, owner.stringProvider).message)
        }
        // Not reached after a stale early return, or after a failure when rollback is off.
        if (rollbackOnFailure && owner.pendingSend != null) {
            owner.sendJob?.cancel()
            owner.sendJob = owner.scope.launch(block = PendingSendTimeout(owner))
        }
    }
}
