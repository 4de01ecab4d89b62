// The rest of the former app/cytalio/ActionCoroutine.kt (its applyAction stands in src/main/java), out of the build:
// no file calls this private ArtifactRepository.downloadFile, and app.artifacts.ArtifactRepository stands in no file.
package app.cytalio

import app.artifacts.ArtifactRepository
import app.model.DeliveredArtifactFile

/** Downloads the delivered file through the repository's API and returns the result. */
private suspend fun ArtifactRepository.downloadFile(
    conversationId: String,
    file: DeliveredArtifactFile,
    index: Int,
) = api.download(conversationId, file.id, file.sizeBytes(), index)
