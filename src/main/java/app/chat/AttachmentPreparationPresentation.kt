/*
 * Holds spinner flags, visible draft IDs and publication state together.
 */
package app.chat

data class AttachmentPreparationPresentation(
    val showImageSpinner: Boolean,
    val showFileSpinner: Boolean,
    val visibleDraftIDs: Set<String>,
    val publicationState: AttachmentDraftPublicationState,
)
