/*
 * Ends an interrupt that has not settled within 15 seconds. It clears the controller's
 * interrupting and streaming state, drops its interrupt job, and reports the end with the given
 * reason.
 */
package app.session3

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class TerminalWaitTimeout(
    private val owner: ChatTurnController,
    private val reason: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(15_000L)
        val controller = owner
        // If interrupting was already released during the wait, nothing is logged or changed.
        if (!controller.isInterrupting()) return
        AppLogger.logSse(
            "interrupt terminal-wait-timeout sid=" + controller.sessionId() +
                " reason=" + reason + " afterMs=" + 15_000L,
            LogLevel.INFO,
        )
        controller.logStateTransition("isInterrupting", controller.isInterrupting(), false, "interrupt_terminal_timeout")
        controller.setInterrupting(false)
        controller.setStreaming(false)
        controller.onStreamingCleared(false)
        controller.interruptJob = null
        controller.onInterruptEnded("interrupt_terminal_timeout")
        controller.trackMessageSent("interrupt_terminal_wait_timeout")
    }
}
