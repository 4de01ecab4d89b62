/*
 * Data for one task-completion banner; withIds returns a copy with new event and session ids and
 * every other field kept.
 */
package app.notification

import app.model.MobilePushConfig
import java.time.Instant

data class InAppTaskCompletionBannerItem(
    val eventId: String,
    val sessionId: String,
    val occurredAt: Instant,
    val title: String?,
    val sessionTitle: String,
    val messagePreview: String?,
    val mobilePush: MobilePushConfig?,
    val qbotIconUrl: String?,
) {
    fun withIds(eventId: String, sessionId: String) = copy(eventId = eventId, sessionId = sessionId)
}
