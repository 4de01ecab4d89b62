package A1

import app.chat.AttachmentPreparer
import app.chat.ConversationFileDraft
import app.chat.ConversationImageDraft
import app.chat.Failed
import app.chat.PreparedAttachmentSnapshot
import app.chat.isPreparing

// ---- The composer host's preparedAttachmentSnapshot (rememberConversationComposerHostState) ----
/**
 * The drafts a send takes, once the [controller] has prepared them: null while one is still being prepared or has
 * failed (guess from the slot: no body in any file).
 */
internal class w_2(private val controller: AttachmentPreparer) :
    (List<ConversationImageDraft>, List<ConversationFileDraft>) -> PreparedAttachmentSnapshot? {
    override fun invoke(images: List<ConversationImageDraft>, files: List<ConversationFileDraft>): PreparedAttachmentSnapshot? {
        val state = controller.state.value
        if (state.isPreparing() || state.entries.values.any { it.state is Failed }) return null
        return PreparedAttachmentSnapshot(ArrayList(images), ArrayList(files))
    }
}
