package app.notice

import app.model.NamedDescriptor
import app.model.SessionCreatedEvent
import app.model.SessionUpdatedEvent
import app.voice4.ExecutionType
import app.voice4.RealtimeVoiceSystemNoticeStore
import app.voice4.SessionEventType
import app.voice4.SystemNotice

/**
 * Tells the realtime voice conversation about a session push event (NotificationPushService): a
 * created session as a passing notice with [createdText], a session that now waits for the user
 * ("waiting_user") as a prompt with [actionRequiredText]. The store takes notices only while the
 * conversation knows sessions; any other event posts nothing. Returns whether a notice was taken.
 */
fun showNotice(
    event: NamedDescriptor,
    store: RealtimeVoiceSystemNoticeStore,
    createdText: String,
    actionRequiredText: String,
): Boolean {
    if (!store.hasKnownSessions) return false
    val notice = when (event) {
        is SessionCreatedEvent -> SystemNotice(
            event.eventId,
            createdText,
            SessionEventType.SESSION_CREATED,
            executionTypeOf(event.executionType),
            event.sessionId,
        )
        is SessionUpdatedEvent -> {
            if (event.sessionStatus?.trim()?.lowercase() != "waiting_user") return false
            SystemNotice(
                event.eventId,
                store.sessionTitle(event.sessionId) ?: actionRequiredText,
                SessionEventType.PENDING_INTERACTION,
                executionTypeOf(event.executionType),
                event.sessionId,
            )
        }
        else -> return false
    }
    return store.post(notice)
}

private fun executionTypeOf(raw: String): ExecutionType =
    ExecutionType.entries.firstOrNull { it.name.equals(raw.trim(), ignoreCase = true) } ?: ExecutionType.UNKNOWN
