package app.chat

import app.model.OutgoingFileAttachment
import app.model.OutgoingImageContent

/**
 * The content of a [DraftPrepared] image draft: the encoded image that is sent with the message
 * (DeviceScreens.collectDraftAttachments reads it; null while it is not there).
 */
internal data class PreparedImageContent(val image: OutgoingImageContent?)

/**
 * The content of a [DraftPrepared] file draft: the uploaded file attachment, whose remote file
 * carries the expiry the send checks (DeviceScreens.collectDraftAttachments reads it).
 */
internal data class PreparedFileContent(val fileAttachment: OutgoingFileAttachment?)

/**
 * Checks the drafts the composer hands over before their prepared states are matched by id: an id
 * may stand only once among the image and file drafts together, since each id keys one prepared
 * entry.
 */
internal fun validateAttachmentDrafts(
    imageDrafts: List<ConversationImageDraft>,
    fileDrafts: List<ConversationFileDraft>,
) {
    val ids = imageDrafts.map { it.id } + fileDrafts.map { it.id }
    require(ids.size == ids.toSet().size) { "attachment drafts share an id" }
}
