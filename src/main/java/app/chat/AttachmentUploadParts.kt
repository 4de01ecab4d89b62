package app.chat

import androidx.compose.runtime.MutableState
import app.chat.ui.ArtifactViewerItem
import app.model.ArtifactLocalFile
import app.model.ConversationArtifactContent

// What AttachmentUploadFetcher reads, written from its calls.

/** Resolves a viewer item's file through its [loader]; a file it can't resolve fails the fetch. */
internal class ArtifactResolver(private val loader: ArtifactLoader) {
    suspend fun resolveWithFallback(onResolved: (ArtifactViewerItem) -> Unit): ArtifactLocalFile =
        loader.resolveWithFallback(onResolved) ?: throw IllegalStateException("artifact file unavailable")
}

/** Keeps the resolved viewer item in [state] ([kind] 0, the only one built). */
internal class ResolvedItemSetter(private val state: MutableState<*>, private val kind: Int) : (ArtifactViewerItem) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: ArtifactViewerItem) {
        (state as MutableState<Any?>).value = item
    }
}

/** The resolved [file]'s bytes as an artifact's content, named [path]. */
internal fun ArtifactLoader.readArtifactBytes(file: ArtifactLocalFile, path: String): ConversationArtifactContent =
    ConversationArtifactContent(path, file.sourcePath, file.localFile.readBytes(), file.mimeType, file)

/**
 * A failed fetch as the user is told of it, the failure as its cause. Guess: with no context here to word it, its
 * text is the failure's own message (its class name without one).
 */
internal fun Exception.toUserFacingError(): Throwable =
    app.errors.UserFacingError(message ?: javaClass.simpleName, this)
