package app.chat

import app.model.ArtifactListItem
import app.model.ConversationVisualizationPresentation

/** The session the visualization context loads for. */
val ConversationVisualizationContext.sessionId: String
    get() = sessionID

/** Asks the context's owner to load the visualization again (off desktop, where it cannot be read here). */
fun ConversationVisualizationContext.onRefresh() = refresh()

/**
 * The page of [presentation] as [context] loads it for [item]: its text, bytes read as UTF-8. Anything else is a
 * failed load (VisualizationLoader shows the error state).
 */
suspend fun loadVisualizationBytes(
    context: ConversationVisualizationContext,
    presentation: ConversationVisualizationPresentation,
    item: ArtifactListItem,
): String = when (val loaded = context.load(presentation, item)) {
    is String -> loaded
    is ByteArray -> loaded.toString(Charsets.UTF_8)
    else -> throw IllegalStateException("No visualization content")
}
