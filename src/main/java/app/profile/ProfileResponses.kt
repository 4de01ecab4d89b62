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
