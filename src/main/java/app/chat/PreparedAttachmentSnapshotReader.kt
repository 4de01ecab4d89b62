package app.chat

/**
 * The composer host's preparedAttachmentSnapshot (rememberConversationComposerHostState): the drafts a send takes,
 * once the [controller] has prepared them: null while one is still being prepared or has
 * failed (guess from the slot: no body in any file).
 */
internal class PreparedAttachmentSnapshotReader(private val controller: AttachmentPreparer) :
    (List<ConversationImageDraft>, List<ConversationFileDraft>) -> PreparedAttachmentSnapshot? {
    override fun invoke(images: List<ConversationImageDraft>, files: List<ConversationFileDraft>): PreparedAttachmentSnapshot? {
        val state = controller.state.value
        if (state.isPreparing() || state.entries.values.any { it.state is Failed }) return null
        return PreparedAttachmentSnapshot(ArrayList(images), ArrayList(files))
    }
}
