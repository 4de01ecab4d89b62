package camera

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.AttachmentPreparer
import app.chat.ConversationFileDraft
import app.chat.ConversationImageDraft
import app.chat.ValueBox

// ---- The composer input's focus (rememberConversationComposerHostState) ----

/**
 * [kind] 7, onComposerInputFocused: the composer registers as the input's owner ([registry] holds [owner]); focus
 * come back after the composer was hidden hands the drafts to the [controller] again (guess: no body in any file).
 */
internal class CaptureAction(
    private val controller: AttachmentPreparer,
    private val registry: ValueBox,
    private val owner: Any,
    private val pendingFocusRestore: MutableState<Boolean>,
    private val imageDrafts: State<List<ConversationImageDraft>>,
    private val fileDrafts: State<List<ConversationFileDraft>>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        registry.value = owner
        if (pendingFocusRestore.value) {
            pendingFocusRestore.value = false
            controller.prepareAttachments(imageDrafts.value, fileDrafts.value)
        }
    }
}
