/*
 * Applies an incoming profile for the source's bot by running an update action in the session for
 * the given mode, then finishing the update on the source.
 */
package app.cytalio

import app.profile.ProfileUpdateAction
import com.alnevio.mobile.features.qbot.QbotProfile
import app.cytalio.QbotProfileSource as QbotProfileStore
import app.cytalio.QbotProfileSync2 as QbotProfileSession

class QbotProfileSync(
    val source: QbotProfileStore,
    val session: QbotProfileSession,
    val mode: Int,
    val force: Boolean,
) : suspend (QbotProfile) -> Unit {
    override suspend fun invoke(profile: QbotProfile) {
        // A profile for another bot fails with IllegalArgumentException before any update runs.
        require(profile.botId == (source as QbotProfileRepository).botId)
        val action = ProfileUpdateAction(profile, session, force, 2)
        session.runUpdate(source, mode, action)
        session.finishUpdate(source)
    }
}
