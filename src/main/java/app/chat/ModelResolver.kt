package app.chat

/**
 * How the composer presents its attachment drafts, as ChatButtons.ResolvedAttachmentDraftPublicationState builds it:
 * whether images or files are still being published, the uris already published, and the merged publication state.
 */
internal data class ModelResolver(
    val publishingImages: Boolean,
    val publishingFiles: Boolean,
    val publishedUris: Set<String>,
    val state: AttachmentDraftPublicationState
)
