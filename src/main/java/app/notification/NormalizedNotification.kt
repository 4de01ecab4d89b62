package app.notification

import app.model.MobilePushConfig
import app.model.Notification2

/** 规整后的扁平推送 metadata。 */
internal data class NormalizedNotification(
    val eventId: String,
    val sessionId: String,
    val titleKey: String?,
    val clickAction: String?,
    val mobilePush: MobilePushConfig?,
)

/** The notification's flat metadata; a blank title key or click action reads as none. */
internal fun Notification2.toNormalizedNotification(): NormalizedNotification = NormalizedNotification(
    eventId = eventId,
    sessionId = sessionId,
    titleKey = titleKey.takeIf { it.isNotBlank() },
    clickAction = clickAction.takeIf { it.isNotBlank() },
    mobilePush = mobilePushConfig,
)
