package app.model

import java.time.Instant

/**
 * A notification the service pushes (over the event stream or FCM): a session notification
 * (a session id and a title or title key) or a bot notification (a validated mobile push target,
 * no session id). Texts the payload lacks are empty; ids it lacks are null.
 */
data class Notification2(
    val eventId: String,
    val sessionId: String,
    val occurredAt: Instant,
    val title: String,
    val titleKey: String,
    val body: String,
    val clickAction: String,
    val userId: String? = null,
    val sourceEventId: String? = null,
    val collapseKey: String? = null,
    val mobilePushConfig: MobilePushConfig? = null,
    val iconUrl: String? = null,
    val sessionTitle: String = "",
    val sessionPurpose: String = "",
    val executionType: String = "",
    /** The key a repeat of the same notification shares; the event id when none is given. */
    val notificationEventId: String = eventId,
) : NamedDescriptor() {
    /** The descriptor name is the event ID and its description the session ID. */
    override fun getName(): String = eventId
    override fun getDescription(): String = sessionId
}
