package app.chat

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.sp
import app.messages.MessageRow
import app.model.Message2
import app.ui.getThemeLocals

/** The conversation's message rows that the Java restart lambdas of app.chat call (DeferredSectionContent). */
object MessageRows {
    /**
     * One message of the conversation on its side of the transcript (the user's at the end edge): its [content] slot,
     * or, with [renderPlainMarkdown], the message's text as plain text. While the message is still streaming its row
     * pulses with [shimmer] (0..1, 0 is steady); a long press runs [onLongPress] (the message's actions).
     */
    @Composable
    @JvmStatic
    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    fun MessageRow(
        onLongPress: () -> Unit,
        message: Message2,
        renderPlainMarkdown: Boolean,
        content: @Composable () -> Unit,
        shimmer: Float,
        modifier: Modifier,
    ) {
        MessageRow(message.role, "conversation.message." + message.messageId) {
            Column(
                modifier
                    .alpha(1f - 0.4f * shimmer.coerceIn(0f, 1f))
                    .combinedClickable(onClick = {}, onLongClick = onLongPress),
            ) {
                if (renderPlainMarkdown) {
                    Text(message.rawText ?: message.text.orEmpty(), color = getThemeLocals().textPrimary, fontSize = 15.sp)
                } else {
                    content()
                }
            }
        }
    }
}
