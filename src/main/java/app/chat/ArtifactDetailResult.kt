package app.chat

/**
 * What loading an artifact's detail gave: the loaded content ([Loaded]), a file too large to
 * preview or too large for the memory left ([Unpreviewable]), or a failure with its message.
 */
sealed interface ArtifactDetailResult {
    /** A failure, with the message the viewer shows. */
    data class Failed(val message: String) : ArtifactDetailResult

    /** The content is being fetched and no cached copy is shown. */
    data object Loading : ArtifactDetailResult

    companion object {
        /** The artifact's loaded content. */
        fun Loaded(content: app.model.ConversationArtifactContent): ArtifactDetailResult = app.chat.Loaded(content)

        /** A file too large to preview, or too large for the memory left. */
        fun Unpreviewable(reason: MemoryPressure, declaredBytes: Long): ArtifactDetailResult =
            app.chat.Unpreviewable(reason, declaredBytes)
    }
}
