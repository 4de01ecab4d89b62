/*
 * Maps stored events through the repository, then turns each into a transcript entry indexed by
 * its position.
 */
package app.session2

import com.alnevio.mobile.data.repositories.SessionEventDTO

class SessionEventsLoader(
    private val repository: ConversationRepository3,
    private val events: List<SessionEventDTO>,
    private val sessionId: String,
) {
    suspend fun load(): List<Any?> {
        val eventDtos = repository.mapEvents(events,sessionId)
        return eventDtos.mapIndexed { index, dto -> repository.toTranscript(sessionId, dto, index) }
    }


}
