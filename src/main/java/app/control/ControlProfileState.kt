package app.control

import com.alnevio.mobile.features.qbot.QbotControlProfile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

private val applied = MutableStateFlow<Map<String, QbotControlProfile>>(emptyMap())

/** The run state last applied for each bot, by bot id. */
val controlProfiles: StateFlow<Map<String, QbotControlProfile>> = applied.asStateFlow()

/** Makes [profile] the bot's current run state, for the screens that show whether it runs. */
fun applyControlProfile(profile: QbotControlProfile) {
    applied.update { it + (profile.botId to profile) }
}
