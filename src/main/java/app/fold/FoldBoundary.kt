package app.fold

import app.chat.isBusyStatus
import app.model.ConversationThread
import app.model.Message
import app.session3.turnStatus

/** Whether the thread's turn is still running. */
fun isRunning(thread: ConversationThread): Boolean = isBusyStatus(thread.turnStatus)

/**
 * The seq up to which finished turns fold: the last turn end in [window] while a turn runs, else
 * the newest seq.
 */
fun computeFoldBoundary(window: List<Message>, running: Boolean, newestSeq: Int?): Int {
    val lastTurnEnd = window.mapNotNull { it.endTurnSequenceNumber }.maxOrNull()
    return if (running) lastTurnEnd ?: 0 else newestSeq ?: lastTurnEnd ?: 0
}
