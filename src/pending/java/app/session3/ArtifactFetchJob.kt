package app.session3

import app.model.ConversationArtifactContent
import app.model.DeliveredArtifactFile

/**
 * Loads an artifact as a local file and never fetches its bytes inline.
 */
internal class ArtifactFetchJob(private val fetcher: ArtifactLoader) {
    suspend fun fetch(input: DeliveredArtifactFile): ConversationArtifactContent {
        val localFile = fetcher.loadArtifactFile(
            rawPath = input.path,
            name = input.fileName,
            timestamp = input.positiveMtime,
            sizeBytes = input.sizeBytes,
            workspaceId = input.rmFileId,
            allowImageFallback = false,
        )
        return ConversationArtifactContent(
            filename = localFile.filename,
            mimeType = localFile.mimeType,
            bytes = ByteArray(0),
            displayPath = localFile.sourcePath,
            localFile = localFile,
        )
    }
}
