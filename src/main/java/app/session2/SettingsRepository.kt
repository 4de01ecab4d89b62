package app.session2

import app.cache.entity.ConversationEventRecord
import com.alnevio.mobile.data.repositories.SessionEventDTO

/** The live events of a sync, as SessionSyncCoroutine names them: the stream's event DTOs. */
typealias VmStatusData = SessionEventDTO

/** The rows SessionSyncCoroutine writes for a sync's live events (conversation_events, CacheDaoBatchTask's flow four). */
typealias PendingUserResponse = ConversationEventRecord

/**
 * A sync's live events as the cache's event rows (SessionSyncCoroutine): the events [requestQuestionSubmission] keeps
 * for the session, less [completedIds] when given, numbered on from the [countEvents] rows the thread already holds
 * (as [SessionEventMapper2] numbers a loaded list).
 */
class SettingsRepository(
    private val fetchEvents: List<VmStatusData>,
    private val requestQuestionSubmission: ChatMonitor,
    private val sessionId: String,
    private val countEvents: Int,
    private val completedIds: Set<String>?,
) {
    suspend fun run(): List<PendingUserResponse> =
        requestQuestionSubmission.loadSessionEvents(fetchEvents, sessionId)
            .filter { completedIds == null || it.eventId !in completedIds }
            .mapIndexed { index, event -> requestQuestionSubmission.mapEvent(sessionId, event, countEvents + index) }
}
