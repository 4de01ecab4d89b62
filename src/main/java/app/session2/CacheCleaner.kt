/*
 * Builds transcript entries and answered-request records for one conversation and returns both as
 * a pair for the caller.
 */
package app.session2

import app.cache.entity.AnsweredRequestRecord
import com.alnevio.mobile.data.repositories.SessionEventDTO

private class CacheCleaner(
    private val owner: ConversationRepository3,
    private val events: List<SessionEventDTO>,
    private val conversationId: String,
    private val ids: Set<String>,
) {
    suspend fun run(): Pair<List<Any>, List<AnsweredRequestRecord>> {
        // Each mapped event gets its position in the mapped list as its index, so the first one
        // gets 0.
        val transcripts = owner.mapEvents(events, conversationId).mapIndexed { index, event ->
            owner.toTranscript(conversationId, event, index)
        }
        // One record per id, keyed by toRemoteKey of the conversation and that id.
        val answered = ids.map { id -> AnsweredRequestRecord(toRemoteKey(conversationId, id), conversationId) }
        return transcripts to answered
    }
}
