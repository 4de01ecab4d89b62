package app.chat
import app.annotation.Label
import app.model.VmTimelineItem

class TextInputHandler(
    val textSink: ClickCallbacks,
    val viewModel: ConversationViewModel,
    val session: VmTimelineItem,
    val conversationId: String,
) : ValueCallback2<String> {

    override fun invoke(text: String) {
        val label = Label(text)
        textSink.setText(label)
        // The copy is reported before sending, keyed by the item's turn key.
        viewModel.reportOutputCopied(session = session.turnKey())
        viewModel.sendMessage(message = conversationId)
    }
}
