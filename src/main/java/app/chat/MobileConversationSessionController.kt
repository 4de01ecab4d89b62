package app.chat

import app.cache2.ArtifactCache
import app.model.ArtifactCacheLease
import app.model.ConversationVisualizationPresentation

/**
 * Loads a conversation's visualization for the mobile conversation screen: [loadSession] asks [load] for the
 * visualization of session [sessionId], unless the artifact cache's [lease] has lapsed meanwhile (the session
 * changed), when it gives nothing. Written from its frame (SessionControllerContinuation keeps the controller, the
 * id, the visualization and the lease across the load): no file declares the class.
 */
class MobileConversationSessionController(
    private val cache: ArtifactCache,
    private val load: suspend (String, ConversationVisualizationPresentation) -> String?,
) {
    suspend fun loadSession(
        sessionId: String,
        presentation: ConversationVisualizationPresentation,
        lease: ArtifactCacheLease?,
    ): String? {
        if (lease != null && !cache.isLeaseActive(lease)) return null
        val payload = load(sessionId, presentation)
        return payload.takeIf { lease == null || cache.isLeaseActive(lease) }
    }
}
