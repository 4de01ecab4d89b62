/*
 * Replays queued SSE events for the given IDs through the session's action dispatcher.
 * finishReplay then resets replay state whether replay succeeded, failed or was cancelled. A
 * failure marks the session dirty, sets pendingFlag and logs only the exception type.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun PendingReplayJob(
    userEntries: ArrayList<String>,
    editor: SessionController
) {
    val coroutineScope = editor.coroutineScope
    try {
        // An ID with no matching event in contextCollector is skipped, and only the first match
        // for each ID is dispatched.
        for (itemId in userEntries) {
            val recordData = editor.contextCollector.firstOrNull {
                it.eventID == itemId
            }
            if (recordData != null) {
                editor.actionDispatcher.processSseEvent(recordData)
            }
        }
    } catch (th: CancellationException) {
        throw th
    } catch (error: Exception) {
        editor.dirty = true
        editor.pendingFlag = true
        val activeSession = editor.activeSession
        val threadId = activeSession?.threadId
        val name = error::class.java.simpleName
        AppLogger.log(
            level = LogLevel.INFO,
            tag = "Alnevio.SSE",
            message = "vm_pending_replay_failed sid=" + threadId + " error_type=" + name,
            throwable = null
        )
    } finally {
        finishReplay(editor, coroutineScope)
    }
}

private fun finishReplay(
    editor: SessionController,
    scope: CoroutineScope
) {
    editor.estimatedCacheBytes = 0L
    editor.actionIcon = null
    val ld = editor.pendingFlag

    // A set pendingFlag is handed to scheduleMessageCache and cleared only if the scope is still
    // active and the editor is hidden; otherwise it stays set for later.
    if (ld != null && scope.isActive && editor.isHidden) {
        editor.pendingFlag = null
        editor.scheduleMessageCache(ld)
    }
}
