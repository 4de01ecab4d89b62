package app.voice3

import androidx.compose.runtime.Composable
import app.messages.MessageRow
import app.model.MessageRole

// Written for app.voice4.HistoryItemRenderer: the first commit calls it and holds it nowhere.

/** The voice history's message bubbles. */
object EventParams {
    /** One message of [role] in its row on the role's side, tagged [messageTag], drawn by [content]. */
    @Composable
    fun MessageBubble(role: MessageRole, messageTag: String, content: @Composable () -> Unit) {
        MessageRow(role, messageTag, content)
    }
}
