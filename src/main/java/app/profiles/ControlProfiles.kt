package app.profiles

import com.alnevio.mobile.features.qbot.QbotControlProfile
import com.alnevio.mobile.features.qbot.QbotProfileResponse

/** The run state part of a bot's profile (its id, status and transition); null for a profile with no bot id. */
fun QbotProfileResponse.toControlProfile(): QbotControlProfile? =
    botId?.takeIf { it.isNotBlank() }?.let { QbotControlProfile(it, status, transition) }
