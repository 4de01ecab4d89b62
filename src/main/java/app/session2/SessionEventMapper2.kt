/*
 * Loads the session's events through the ChatMonitor, then maps each one with the list ID and its
 * position index, keeping their order.
 */
package app.session2

import com.alnevio.mobile.data.repositories.SessionEventDTO

class SessionEventMapper2(private val repository: ChatMonitor, private val events: List<SessionEventDTO>, private val sessionId: String, private val listId: String) {
    suspend fun map(): List<Any?> = repository.loadSessionEvents(events, sessionId).mapIndexed { index, dto ->
        repository.mapEvent(listId, dto, index)
    }
}
