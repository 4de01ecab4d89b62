/*
 * Loads a conversation artifact's content in three steps: it resolves a file descriptor through
 * the repository, builds a path from the descriptor's filename and the configured file name, and
 * reads the artifact with the loader. A setter over the shared MutableState is passed to the
 * resolver as its callback. Cancellation passes through unchanged, and any other exception becomes
 * a user-facing error.
 */
package app.chat
import app.chat.ResolvedItemSetter as StateCallback

import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException
import app.model.ArtifactFetchScope
import app.model.ConversationArtifactContent

internal class AttachmentUploadFetcher(
    private val repository: ArtifactResolver,
    private val uploader: ArtifactLoader,
    private val fileName: String,
    private val stateHolder: MutableState<*>,
) : suspend (ArtifactFetchScope) -> ConversationArtifactContent {
    override suspend fun invoke(scope: ArtifactFetchScope): ConversationArtifactContent {
        try {
            val fileDescriptor = repository.resolveWithFallback(StateCallback(stateHolder, 0))
            val resolvedPath = PreviewRoutes.withExtension(fileDescriptor.filename, fileName)
            return uploader.readArtifactBytes(fileDescriptor, resolvedPath)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure in resolving or reading is rethrown as a user-facing error, including
            // failures from the fallback resolution.
            throw e.toUserFacingError()
        }
    }
}
