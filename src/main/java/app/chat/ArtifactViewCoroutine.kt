/*
 * Loads an artifact's content for viewing. It checks the SessionController access flag before the
 * load and the shared view mode after it, and returns content only when both checks pass; either
 * failure throws IllegalStateException.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.ArtifactListItem
import app.model.ConversationArtifactContent
import app.model.ArtifactAccessMode

class ArtifactViewCoroutine(
    private val doFinish: SessionController,
    private val artifactsEnabled: MutableState<ArtifactAccessMode>,
) {
    suspend fun run(item: ArtifactListItem): ConversationArtifactContent {
        if (!doFinish.accessEnabled) {
            throw IllegalStateException("Artifact viewing is disabled by organization policy.")
        }
        val content = doFinish.attachmentEncoder.loadContent(
            item.path,
            item.displayName,
            item.mtime,
            item.size,
            item.artifactID,
            item.allowsCatalogRecovery
        )
        // The mode is checked again after the suspending load, so a mode change made during the
        // load still withholds the content.
        if (!artifactsEnabled.value.canView()) {
            throw IllegalStateException("Artifact viewing is disabled by organization policy")
        }
        return content
    }
}
