package app.sellerel

import app.auth3.AuthSessionManager
import app.auth3.RequestFailure

/**
 * The feature guide's account gate, as AccountExpiryCheck and SelleRelLoader call it (written
 * from their calls): it runs a guide step while the signed-in account it started under is still the current one, and
 * answers false when there is none or it changed (the guide's account expired).
 */
class CampaignGuideSource(private val sessions: AuthSessionManager) {
    suspend operator fun invoke(step: suspend () -> Any?): Boolean {
        val account = sessions.findSessionForToken(null) ?: return false
        return sessions.withValidSession(account) { step() } !is RequestFailure
    }
}
