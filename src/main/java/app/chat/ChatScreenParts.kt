package app.chat

import app.diagnostics.AppLogger

// The helpers ChatScreenKt's composer functions call under these names.

/** A developer trace of the composer (attachment and camera flow); written to the app log. */
internal fun AppLogger.developer(message: String) = logApp(message)

/** A trace of the composer's sheet and keyboard flow; written to the app log. */
internal fun AppLogger.appFlow(message: String) = logApp(message)

/** A trace of the composer's camera capture (CameraCaptureHandler); written to the app log. */
internal fun AppLogger.message(message: String) = logApp(message)

/**
 * The drafts' ids key their preparation entries, so an id may stand only once among the images
 * and the files together.
 */
internal fun checkDrafts(images: List<ConversationImageDraft>, files: List<ConversationFileDraft>) {
    val ids = images.map { it.id } + files.map { it.id }
    require(ids.size == ids.toSet().size) { "Duplicate attachment draft id" }
}

/** The prepared attachments of the drafts, or null while any of them is not ready. */
internal fun collectDraftAttachments(
    images: List<ConversationImageDraft>,
    files: List<ConversationFileDraft>,
    preparationState: ConversationAttachmentPreparationState,
) = DeviceScreens.collectDraftAttachments(images, files, preparationState)
