/*
 * Brings a session's cached conversation state in line with freshly fetched events through a fixed
 * series of DAO writes. Each write runs in its own transaction, so a failure in a later step
 * leaves the earlier steps applied. The pending-response computation runs on the IO dispatcher,
 * and the writes run afterwards.
 */
package app.session2

import app.cache.entity.AnsweredRequestRecord
import app.cache2.CacheDaoBatchTask
import app.cache2.ConversationDao
import app.cache2.IntStringUpdateTask
import app.cache2.StringUpdateTask
import com.alnevio.mobile.data.repositories.SessionEventDTO
import kotlinx.coroutines.Dispatchers

private suspend fun ConversationDao.expireRequests(
    sessionId: String,
    replyEvents: Set<String>,
    reloadEvents: Int?,
    liveEvents: List<VmStatusData>,
    fetchEvents: List<SessionEventDTO>,
    requestQuestionSubmission: ChatMonitor,
): Unit {
    CommonUtils.refreshSession(this, sessionId)
    val existing = this.countEvents(sessionId)
    // Pending responses are worked out from the live events and the event count stored before this
    // sync.
    val expired: List<PendingUserResponse> =
        kotlinx.coroutines.withContext(Dispatchers.IO) {
            SettingsRepository(
                fetchEvents = liveEvents,
                requestQuestionSubmission = requestQuestionSubmission,
                sessionId = sessionId,
                countEvents = existing,
                completedIds = null,
            ).run()
        }
    // An empty result skips the transaction, and so do an empty reply set and a null reloadEvents
    // further down.
    if (expired.isNotEmpty()) {
        Flows.runInTransaction(
            database = this.database,
            task = CacheDaoBatchTask(
                dao = this,
                items = expired,
                operation = 3,
            ),
        )
    }
    val resolved = if (replyEvents.isNotEmpty()) {
        // Each reply event id is stored under the session-prefixed form that prefixEventId
        // produces.
        replyEvents.map { AnsweredRequestRecord(CommonUtils.prefixEventId(sessionId, it), sessionId) }
    } else {
        null
    }
    if (resolved != null) {
        Flows.runInTransaction(
            database = this.database,
            task = CacheDaoBatchTask(
                dao = this,
                items = resolved,
                operation = 0,
            ),
        )
    }
    val latestDto = reloadEvents
    // When reloadEvents is given, it is stored as the unread count together with the thread's
    // current latest event id, which may be null if there is no thread.
    if (latestDto != null) {
        val thread = this.getThread(sessionId)
        val unreadEvent = thread?.latestEventID
        Flows.runInTransaction(
            database = this.database,
            task = StringUpdateTask(
                dao = this,
                unreadCount = latestDto,
                lastSeenEventId = unreadEvent,
                sessionId = sessionId,
            ),
        )
    }
    // The thread is read again after the earlier writes. Only a missing thread or one with no
    // execution status gets the first fetched event's sequence number, and with no fetched events
    // the value written is null.
    val persistedDto = this.getThread(sessionId)
    if (persistedDto?.executionStatus == null) {
        val updatedThreadDto = fetchEvents.firstOrNull()
        val queueEventId = updatedThreadDto?.sequenceNum
        Flows.runInTransaction(
            database = this.database,
            task = IntStringUpdateTask(
                dao = this,
                eventCount = queueEventId,
                sessionId = sessionId,
            ),
        )
    }
}
