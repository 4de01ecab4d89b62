package app.voice3

import androidx.compose.runtime.Composable
import app.messages.MessageRow
import app.model.MessageRole

// Written for app.voice4.HistoryItemRenderer, which calls it; no other file holds it.

/** The voice history's message bubbles. */
object EventParams {
    /** One message of [role] in its row on the role's side, tagged [messageTag], drawn by [content]. */
    @Composable
    fun MessageBubble(role: MessageRole, messageTag: String, content: @Composable () -> Unit) {
        MessageRow(role, messageTag, content)
    }
}
