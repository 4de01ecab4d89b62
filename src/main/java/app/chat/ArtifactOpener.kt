/*
 * Loads a delivered artifact's content through the session controller's attachment encoder, after
 * checking that access is enabled.
 */
package app.chat

import app.model.DeliveredArtifactFile

/** Opens a delivered artifact when artifact viewing is enabled. */
internal class ArtifactOpener(
    private val input: DeliveredArtifactFile,
    private val repository: SessionController,
) {
    suspend fun open() = repository.run {
        // Throws IllegalStateException before any load when access is off.
        check(accessEnabled) { "Artifact viewing is disabled by organization policy." }
        attachmentEncoder.loadContent(input.path, input.fileName, input.positiveMtime, input.sizeBytes, input.rmFileId)
    }
}
