package app.chat

import kotlin.jvm.internal.Ref

/**
 * A draft update (ChatViewModel.updateDraft, from SettingsUpdateLambda kind 8) that drops the attachment draft with
 * [id] and records in [removed] whether one was dropped. The caller names no list; the drafts' ids are random UUIDs,
 * so the image and the file drafts are both searched. A missing draft stays missing.
 */
class RemoveByIdUpdate(private val id: String, private val removed: Ref.BooleanRef) : (ComposerDraft?) -> ComposerDraft? {
    override fun invoke(draft: ComposerDraft?): ComposerDraft? {
        if (draft == null) return null
        val images = draft.imageDrafts.filterNot { (it as? ConversationImageDraft)?.id == id }
        val files = draft.fileDrafts.filterNot { (it as? ConversationFileDraft)?.id == id }
        removed.element = images.size < draft.imageDrafts.size || files.size < draft.fileDrafts.size
        return if (removed.element) draft.copy(imageDrafts = images, fileDrafts = files) else draft
    }
}
