/*
 * Puts the given text on the clipboard as an annotated string. It then reports the copy for the
 * item's turn key and shows a notice for the conversation.
 */
package app.chat
import androidx.compose.ui.text.AnnotatedString as Label
import androidx.compose.ui.platform.ClipboardManager as ClickCallbacks
import app.model.VmTimelineItem

class TextInputHandler(
    val textSink: ClickCallbacks,
    val viewModel: ConversationViewModel,
    val session: VmTimelineItem,
    val conversationId: String,
) : (String) -> Unit {

    override fun invoke(text: String) {
        val label = Label(text)
        textSink.setText(label)
        viewModel.reportOutputCopied(session.turnKey)
        viewModel.showNotice(conversationId)
    }
}
