/*
 * Holds one session's visualization inputs and callbacks. As a data class, its equality and copy
 * cover every field, including the function values, which compare by reference.
 */
package app.chat

import app.model.ArtifactListItem
import app.model.ConversationVisualizationPresentation

data class ConversationVisualizationContext(
    val sessionID: String,
    val artifacts: List<Any?>,
    val allowsTextInteraction: Boolean,
    val load: suspend (ConversationVisualizationPresentation, ArtifactListItem) -> Any?,
    val refresh: () -> Unit,
    val onInteraction: () -> Unit,
    val onResize: (Any?) -> Unit,
)
