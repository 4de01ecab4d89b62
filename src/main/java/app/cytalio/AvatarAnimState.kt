package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAvatarState

/**
 * The avatar state a bot's picture shows (null when its profile has none for the status), and
 * whether that state is animated: only busy statuses animate, never while paused.
 */
data class AvatarAnimState(val state: QbotAvatarState?, val animated: Boolean)

/** A decoded avatar frame with its grayscale flag, under the name the avatar composables use. */
typealias AvatarDrawable = QbotRenderedAvatar
