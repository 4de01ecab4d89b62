/*
 * Passes an event's artifact-prepare control response to the repository. Events that carry none
 * are ignored.
 */
package app.session2

import app.model.ConversationStreamEvent

internal class PendingUploader(
    private val repository: ArtifactPrepareRepository,
) {
    suspend operator fun invoke(event: ConversationStreamEvent) {
        val artifactPrepareControl = event.artifactPrepareControlResponse
        if (artifactPrepareControl != null) {
            repository.handleArtifactPrepare(artifactPrepareControl)
        }
    }
}
