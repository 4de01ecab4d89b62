/*
 * Wraps the arguments for opening a delivered artifact file as a callable, so the screen can pass
 * it wherever a file handler is expected.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.DeliveredArtifactFile

class ArtifactOpenLambda(
    val variant: Int,
    val state: MutableState<Any?>,
    val onChange: (Any?)->Any?,
    val coordinator: ArtifactReplyLinkOpenCoordinator,
    val onOpen: (Any?)->Any?
) : (DeliveredArtifactFile) -> Unit {
  /**
   * Every variant branch makes the same call, so variant does not change the result.
   */
  override fun invoke(artifact: DeliveredArtifactFile): Unit = when (variant) { 0 -> ConversationDetailScreen.openDeliveredArtifact(state, onChange, coordinator, onOpen, artifact); 1 -> ConversationDetailScreen.openDeliveredArtifact(state, onChange, coordinator, onOpen, artifact); 2 -> ConversationDetailScreen.openDeliveredArtifact(state, onChange, coordinator, onOpen, artifact); else -> ConversationDetailScreen.openDeliveredArtifact(state, onChange, coordinator, onOpen, artifact) }
}
