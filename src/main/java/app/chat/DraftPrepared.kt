package app.chat

/**
 * The state of an attachment whose preparation succeeded, holding the prepared content
 * (an image or a file attachment, which DeviceScreens.collectDraftAttachments reads).
 */
internal data class DraftPrepared(val content: Any) : AttachmentPreparationState
