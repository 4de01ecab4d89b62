package app.chat

import app.model.ArtifactListItem
import app.model.ConversationVisualizationPresentation

/**
 * Forwards to submit unchanged; the result is whatever submit returns, possibly null.
 */
internal suspend fun ConversationVisualizationContext.fetchConversation(input: ConversationVisualizationPresentation, sink: ArtifactListItem): Any? =
    submit(input, sink)
