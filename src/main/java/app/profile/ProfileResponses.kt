package app.profile

import com.alnevio.mobile.features.qbot.QbotProfile
import com.alnevio.mobile.features.qbot.QbotProfileResponse

/** A profile pushed on the bot's stream as the profile response the app keeps (list fields left unset). */
fun QbotProfile.toResponse(): QbotProfileResponse =
    QbotProfileResponse(
        botId = botId,
        displayName = name,
        avatarId = avatarId.orEmpty(),
        avatarUrl = avatarUrl,
        version = version,
        avatars = avatars.orEmpty(),
        defaultAvatarId = defaultAvatarId.orEmpty(),
        avatarStates = avatarStates,
    )

/**
 * A fetched profile completed from the stored one: the list fields the fetch left out (status,
 * transition, pin, unread, last activity and preview) are kept from [stored].
 */
fun QbotProfileResponse.mergeWithStored(stored: QbotProfileResponse?): QbotProfileResponse =
    if (stored == null) {
        this
    } else {
        copy(
            status = status ?: stored.status,
            transition = transition ?: stored.transition,
            pinned = pinned ?: stored.pinned,
            pinnedAt = pinnedAt ?: stored.pinnedAt,
            unreadCount = unreadCount ?: stored.unreadCount,
            markedUnread = markedUnread ?: stored.markedUnread,
            lastActivityAt = lastActivityAt ?: stored.lastActivityAt,
            lastMessagePreview = lastMessagePreview ?: stored.lastMessagePreview,
            lastMessagePreviewI18n = lastMessagePreviewI18n ?: stored.lastMessagePreviewI18n,
        )
    }
