/*
 * Checks and maps one decoded page of session events into a conversation message page. It first
 * confirms that the signed-in user still matches ownerId. It then rejects the page if any event
 * carries another session id, maps the page on the Default dispatcher, and passes each event to
 * the cache store. When an analytics sink and an error mapper are both present, it also forwards
 * each event to the mapper. The result pairs the raw events with the mapped page.
 */
package app.session2

import app.auth3.EndpointConfig
import app.diagnostics.AppLogger
import app.model.ConversationMessagePage
import app.startup2.TextUtils2
import app.voice.text.ToStringHelper
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import com.alnevio.mobile.data.repositories.SessionEventsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.concurrent.CancellationException

internal class SessionEventsPageLoader(
    private val sessionRepository: RemoteSessionRepository,
    private val ownerId: String,
    private val sessionId: String,
    private val after: Int?,
    private val eventCallback: AnalyticsSink?,
    private val source: String
) {
    suspend fun mapEvents(response: SessionEventsResponse): ConversationEventPageResult {
        val events = response.data

        // A null auth or user also differs from ownerId and takes this path. It is raised as a
        // CancellationException rather than an IOException.
        if (sessionRepository.sessionStore2.currentAuth()?.user?.id != ownerId) {
            throw CancellationException("Conversation read owner changed before event mapping")
        }

        // A single foreign event rejects the whole page, and an empty page skips the check.
        if (events.isNotEmpty()) {
            var ownershipMismatch = false
            for (event in events) {
                if (event.sessionId != sessionId) {
                    ownershipMismatch = true
                    break
                }
            }
            if (ownershipMismatch) {
                AppLogger.info(tag = "Alnevio.Network", message = TextUtils2.concatWithNumber(events.size, "conversation_events_scope_rejected sid=", sessionId, " events=", "message"), throwable = null)
                throw IOException("Conversation events belong to another session")
            }
        }

        AppLogger.debug(tag = "Alnevio.Network", message = TextUtils2.appendAllValues(ToStringHelper.describe(after, "Conversation events page decoded session_id=", sessionId, " after=", " events="), events.size, " hasMore=", response.hasMore, " nextAfter=").append(response.nextAfterSequenceNum).toString(), throwable = null)

        // Mapping runs on Dispatchers.Default rather than on the caller's dispatcher.
        val page: ConversationMessagePage = withContext(Dispatchers.Default) {
            SessionEventsMappingContinuation(sessionId, response, null).invokeSuspend(Unit) as ConversationMessagePage
        }

        val cacheStore = sessionRepository.cacheStore
        // Events reach the cache only after mapping succeeded, so a mapping failure leaves the
        // cache untouched.
        for (event in events) {
            cacheStore.observe(event)
        }

        val currentEventCallback = eventCallback
        if (currentEventCallback != null) {
            for (event in events) {
                // The mapper is read for each event; if it is null, every event is skipped even
                // though a sink exists.
                val errorMapper = sessionRepository.errorMapper
                if (errorMapper != null) {
                    errorMapper.observeEvent(event, source, EndpointConfig.getApiBaseUrl(), "history", currentEventCallback)
                }
            }
        }

        AppLogger.debug(tag = "Alnevio.Network", message = TextUtils2.appendIntToString(page.messages.size, "message", ToStringHelper.describe(after, "Conversation events page mapped session_id=", sessionId, " after=", " messages=")), throwable = null)

        return ConversationEventPageResult(
            events = events,
            messagePage = page
        )
    }
}
