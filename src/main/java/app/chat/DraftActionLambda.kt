package app.chat

import app.voice4.VoiceDraft as ImageDraftEditor

/**
 * Action on a draft image chip: mode 0 removes the draft, any other mode previews it.
 * When [local] is set the [draftStore] handles the action instead of the host callbacks.
 */
internal class DraftActionLambda(private val local: Boolean, val draftStore: ImageDraftEditor, private val callbacks: ConversationComposerHostState, private val mode: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The cast runs in every mode, so the argument must be a ConversationImageDraft even on
        // the local path, where it is not used.
        val draft = p1 as ConversationImageDraft
        when (mode) {
            0 -> {
                if (local) {
                    // On the local path the store's discard is called without the draft, so the
                    // chip's own draft plays no part in it.
                    draftStore.discard()
                } else {
                    callbacks.onRemoveImageDraft.invoke(draft)
                }
            }
            else -> {
                if (local) {
                    val editor = draftStore
                    // When the editor is not accepting input, a local preview does nothing.
                    if (editor.acceptingInput) {
                        val currentImage = editor.image
                        // The editor's current image is written into lastCaption.
                        editor.lastCaption.value = currentImage
                    }
                } else {
                    callbacks.onPreviewImageDraft.invoke(draft)
                }
            }
        }
        return Unit
    }
}
