// SessionStatusUtils.hasInterruptSignal (app/chat/SessionStatusUtils.kt), which no file calls; moved here line for line,
// out of the build.
package app.chat
import app.model.Approval
import app.model.ApprovalKind
import app.model.ConnectionState
import app.model.ConversationThread
import app.model.Message2
import app.model.MessageProcessor
import app.model.MessageRole
import app.chat.SessionStatusUtils.isRealUserMessage

object SessionStatusUtilsUncalled {
    /**
     * Returns true if any message after the last real user message (or after
     * the last pending index, whichever is later) carries the system.interrupt
     * semantic type.
     */
    fun hasInterruptSignal(list: List<Message2>): Boolean {
        val lastUserIdx = list.indexOfLast { it.isRealUserMessage() }
        val lastPendingIdx = MessageProcessor.findLastPendingIndex(list)
        // When both indices are -1 the whole list is scanned, so an interrupt with no user turn
        // still counts.
        val cutIdx = maxOf(lastUserIdx, lastPendingIdx)
        val tail = if (cutIdx >= 0) list.drop(cutIdx + 1) else list
        return tail.any { it.semanticType.equals("system.interrupt") }
    }

}
