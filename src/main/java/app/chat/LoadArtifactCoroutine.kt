/*
 * Resolves an artifact file and reads its bytes, returning null when no file resolves. Before the
 * read, it writes the file's filename into the viewer state. It then gets a download name from
 * PreviewRoutes, built from that filename and the lookup key.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.chat.ui.ArtifactViewerItem
import app.model.ConversationArtifactContent
import app.session3.ArtifactLoader as ArtifactContentReader

internal class LoadArtifactCoroutine(private val repository: ArtifactLoader, private val uploader: ArtifactContentReader, private val lookupKey: String, private val infoState: MutableState<ArtifactViewerItem>) {
    suspend fun run(): ConversationArtifactContent? {
        val file = this.repository.resolveFile()
        if (file == null) {
            return null
        }
        val responseMessage = file.filename
        // copy keeps the item's other fields, so only the name changes.
        this.infoState.value = this.infoState.value.copy(name = responseMessage)
        val downloadName = PreviewRoutes.withExtension(responseMessage, this.lookupKey)
        return this.uploader.readArtifactBytes(file, downloadName)
    }
}
