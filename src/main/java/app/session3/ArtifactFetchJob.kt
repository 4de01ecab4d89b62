/*
 * Loads a delivered artifact's file through the loader, with catalog recovery turned off, and
 * wraps the result as conversation content.
 */
package app.session3

import app.model.ConversationArtifactContent
import app.model.DeliveredArtifactFile

internal class ArtifactFetchJob(private val fetcher: ArtifactLoader) {
    suspend fun fetch(input: DeliveredArtifactFile): ConversationArtifactContent {
        val localFile = fetcher.loadArtifactFile(
            sourcePath = input.path,
            displayName = input.fileName,
            mtime = input.positiveMtime,
            size = input.sizeBytes,
            artifactId = input.rmFileId,
            allowsCatalogRecovery = false,
        )
        // Data stays empty; the content refers to the loaded file through localFile and its source
        // path instead of inline bytes.
        return ConversationArtifactContent(
            filename = localFile.filename,
            mimeType = localFile.mimeType,
            data = ByteArray(0),
            sourcePath = localFile.sourcePath,
            localFile = localFile,
        )
    }
}
