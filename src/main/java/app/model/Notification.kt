/*
 * Describes one session notification, with its descriptor name and description taken from the
 * event and session IDs.
 */
package app.model

import java.time.Instant

/**
 * notificationEventId and notificationIdentifier default to sourceEventId when present, else
 * eventId; e.g. a null sourceEventId and eventId e1 give e1 for both.
 */
data class Notification(
    val eventId: String,
    val sessionId: String,
    val createdAt: Instant,
    val title: String,
    val sessionTitle: String = "",
    val titleKey: String,
    val body: String,
    val clickAction: String,
    val userId: String? = null,
    val sourceEventId: String? = null,
    val notificationEventId: String = sourceEventId ?: eventId,
    val notificationIdentifier: String = sourceEventId ?: eventId,
    val sessionPurpose: String = "",
    val executionType: String = "",
    val mobilePush: MobilePushConfig? = null,
    val qbotIconUrl: String? = null,
) : NamedDescriptor() {
    override fun getName(): String = eventId
    override fun getDescription(): String = sessionId

    /**
     * The copy changes only userId; both derived IDs keep their current values rather than being
     * recomputed.
     */
    fun withUserId(userId: String?): Notification =
        copy(userId = userId)
}
