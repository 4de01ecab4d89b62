package app.profile

import app.cytalio.QbotProfileSync2
import com.alnevio.mobile.features.qbot.QbotProfile

/**
 * A fetched profile applied to a profile session's state (QbotProfileSync; kind 2, the sync's profile update): a
 * profile older than the one held is kept out unless [force] is set.
 */
class ProfileUpdateAction(
    private val profile: QbotProfile,
    private val session: QbotProfileSync2,
    private val force: Boolean,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val held = session.state.value
        if (!force && held.profile != null && profile.version < held.profile.version) return
        session.mutableState.value = held.copy(profile = profile, needsRefresh = false)
    }
}
