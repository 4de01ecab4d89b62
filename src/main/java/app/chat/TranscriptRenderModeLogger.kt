/*
 * Writes one info log line about reverse-lazy transcript rendering, and only when reverseLazy is
 * true. The key, thread id plus display item count, is kept in controller.label, so repeated runs
 * with an unchanged key write nothing.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CoroutineScope

internal class TranscriptRenderModeLogger(
    private val reverseLazy: Boolean,
    private val controller: SessionController,
    private val displayItems: List<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (reverseLazy) {
            val displayItemCount = displayItems.size
            val missingTypes = controller.activeSession
            // A null active session gives a key like "null:reverse_lazy:12"; thread t1 with 45
            // items gives "t1:reverse_lazy:45".
            val result = (missingTypes?.threadId) + ":reverse_lazy:" + displayItemCount
            // Log only when the session or item count changed since the last entry.
            if (controller.label != result) {
                controller.label = result
                val sessionId = controller.sessionIdOrDefault
                val diagnostic = controller.modeState::class.simpleName
                // "threshold=40" is fixed text, and detailState is the simple class name of the
                // controller's mode state.
                val diagnosticMessage = "transcript_render_mode sid=" + sessionId + " mode=reverse_lazy displayItemCount=" + displayItemCount + " threshold=40 detailState=" + diagnostic
                AppLogger.log(LogLevel.INFO, "Alnevio.State", diagnosticMessage, null)
            }
        }
    }
}
