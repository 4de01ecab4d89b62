package app.notification

import app.model.MobilePushConfig

/** 规整后的扁平推送 metadata。 */
internal data class NormalizedNotification(
    val eventId: String,
    val sessionId: String,
    val titleKey: String?,
    val clickAction: String?,
    val mobilePush: MobilePushConfig?,
)
