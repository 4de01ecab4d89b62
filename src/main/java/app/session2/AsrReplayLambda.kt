/*
 * Replays queued audio frames over an ASR websocket, then completes the owning session's voice
 * input; any thrown error is logged and handed to the session's socket failure handling.
 */
package app.session2

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope

class AsrReplayLambda(
    private val awaitReady: Boolean,
    private val owner: AsrVoiceSession,
    private val socket: okhttp3.WebSocket,
    private val timeoutMs: Long,
) {
    suspend fun invoke(scope: CoroutineScope) {
        try {
            // The flush runs only when awaitReady is set, and a false flush result is turned into
            // an exception.
            if (awaitReady && owner.flushQueue(socket).not()) {
                error("ASR websocket rejected queued audio frame")
            }
            owner.completeVoiceInput()
        } catch (error: Throwable) {
            AppLogger.error("Acme.Network", "ASR websocket replay failed: " + error.localizedMessage, null)
            owner.handleSocketFailure(socket, timeoutMs, true, null)
        }
    }
}
