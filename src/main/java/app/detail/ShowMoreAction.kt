package app.detail

import app.chat.ConversationBodyPreview
import app.chat.MessageSection
import app.model.Message2

/**
 * The "show more" entry under a cut message preview (MessageContent.RenderMessage): hands the opener
 * of a message's full content this request, the task, the message, its section, the full text and
 * the preview that was shown.
 */
internal class ShowMoreAction(
    val taskId: String,
    val message: Message2,
    val section: MessageSection,
    val source: String,
    val preview: ConversationBodyPreview,
    private val open: (Any) -> Unit,
) : () -> Unit {
    override fun invoke() = open(this)
}
