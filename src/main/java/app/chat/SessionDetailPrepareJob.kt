/*
 * Prepares a thread's detail when a thread is given and nothing is loading. loadDetailIfNeeded
 * runs first, and then an idle or failed state is logged and synced.
 */
package app.chat

import app.diagnostics.AppLogger
import app.model.ConversationThread

fun SessionDetailPrepareJob(
    threadItem: ConversationThread?,
    editor: SessionController
) {
    if (threadItem != null && !editor.isLoading) {
        editor.loadDetailIfNeeded()
        // modeState is read after loadDetailIfNeeded, so the branch reflects any state that call
        // set.
        when (editor.modeState) {
            DetailIdleState, is FailedResult2 -> {
                val threadId = editor.activeSession?.threadId
                val stateName = editor.modeState::class.simpleName
                AppLogger.i("Alnevio.Perf", "detail_prepare_entry: session_id=" + threadId + " state=" + stateName, null)
                editor.syncDetail()
            }
            ErrorState2, DetailLoadedState -> Unit
        }
    }
}
