/*
 * Sends a permission-mode update for a thread, then reconciles session state only if the session
 * revision still equals the one this request carries. On success it logs the normalized mode and
 * calls finishPermissionMode. On failure it reapplies the queued mode, or the current mode when
 * none is queued, logs whether a queued mode existed, and finishes the same way.
 */
package app.session3

import app.chat.SessionStatusUtils
import app.diagnostics.AppLogger
import app.model.ConversationThread
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

internal class PermissionModeRequest(
    private val stateHolder: ChatSession,
    private val request: ConversationThread,
    private val mode: String,
    private val revision: Long,
) {
    suspend operator fun invoke() {
        try {
            stateHolder.accountApi.updatePermissionMode(request.threadId, mode)
            // A changed revision marks this result as stale, so it is dropped without logging or
            // finishing.
            if (revision != stateHolder.revision) {
                return
            }
            AppLogger.info(
                tag = "Alnevio.State",
                message = "permission_mode_request result=success mode=${with(SessionStatusUtils) { mode.normalizePermissionMode() }}",
            )
            stateHolder.finishPermissionMode(request, revision)
        } catch (error: CancellationException) {
            // Cancellation is rethrown so it is never handled as a failed update.
            throw error
        } catch (error: Exception) {
            // Skip recovery if the coroutine was cancelled or the revision moved on.
            if (!currentCoroutineContext().isActive || revision != stateHolder.revision) {
                return
            }
            val queuedMode = stateHolder.queuedMode
            stateHolder.applyMode(queuedMode ?: stateHolder.currentMode)
            AppLogger.info(
                tag = "Alnevio.State",
                message = "permission_mode_request result=failure mode=${with(SessionStatusUtils) { mode.normalizePermissionMode() }} " +
                    "has_queued=${queuedMode != null}",
            )
            stateHolder.finishPermissionMode(request, revision)
        }
    }
}
