package app.cytalio

import com.alnevio.mobile.features.qbot.QbotControlProfile
import com.alnevio.mobile.features.qbot.QbotEnvironment

/**
 * The qbot settings sheet: whether it shows and runs, the bot's control profile and environments,
 * what is loading or being changed, the confirmations it shows and the errors (string resources)
 * of its last loads and change.
 */
data class QbotSettingsState(
    val visible: Boolean = false,
    val active: Boolean = false,
    val profile: QbotControlProfile? = null,
    val environments: List<QbotEnvironment>? = null,
    val loadingProfile: Boolean = false,
    val loadingDevices: Boolean = false,
    val changing: Boolean = false,
    val confirmingDisable: Boolean = false,
    val confirmingDelete: Boolean = false,
    val profileError: Int? = null,
    val devicesError: Int? = null,
    val changeError: Int? = null,
    val profileNeedsRefresh: Boolean = false,
    val devicesNeedRefresh: Boolean = false,
) {
    /** Whether a bot's profile is loaded. */
    fun hasNamedProfile(): Boolean = profile != null && profile.botId.isNotBlank()

    /** Whether the loaded bot is running or paused, not between the two, so it can be switched. */
    fun hasWorkingProfile(): Boolean =
        hasNamedProfile() && profile!!.resolveState().let { it == WorkState.Working || it == WorkState.Resting }
}
