package app.chat

import app.model.ArtifactListItem
import app.model.ConversationVisualizationPresentation

/**
 * Forwards to load unchanged; the result is whatever load returns, possibly null.
 */
internal suspend fun ConversationVisualizationContext.fetchConversation(input: ConversationVisualizationPresentation, sink: ArtifactListItem): Any? =
    load(input, sink)
