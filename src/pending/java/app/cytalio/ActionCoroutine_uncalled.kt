// The whole former app/cytalio/ActionCoroutine.kt, renamed line for line, out of the build: no file calls
// QbotConversationViewModel.applyAction (index, target, event) or this private ArtifactRepository.downloadFile, and
// app.artifacts.ArtifactRepository, QbotActionTarget and streamLoop stand in no file.
package app.cytalio

import app.artifacts.ArtifactRepository
import app.model.DeliveredArtifactFile
import app.feedback.RawSseEvent

/** Runs the stream loop for the given index, target and event. */
internal suspend fun QbotConversationViewModel.applyAction(index: Int, target: QbotActionTarget, event: RawSseEvent) {
    // Every argument is passed unchanged, with this view model as the loop's owner.
    streamLoop(this, index, target, event)
}

/** Downloads the delivered file through the repository's API and returns the result. */
private suspend fun ArtifactRepository.downloadFile(
    conversationId: String,
    file: DeliveredArtifactFile,
    index: Int,
) = api.download(conversationId, file.id, file.sizeBytes(), index)
