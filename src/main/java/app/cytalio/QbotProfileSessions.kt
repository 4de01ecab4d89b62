// The session store and lease SaveProfileCoroutine reads on the profile repository (QbotProfileRepository2).
// No file holds them under these names; written from that caller.
package app.cytalio

import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey
import app.auth3.CredentialEpochException
import app.auth3.RequestSuccess
import app.auth3.SignedIn
import com.alnevio.mobile.features.qbot.QbotControlProfile
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import app.profiles.toControlProfile

/**
 * The session manager as the profile saves use it: [withValidSession] hands the block the signed-in user id and
 * gives its value, or throws when [lease] no longer names the signed-in session.
 */
class QbotProfileSessionStore(private val sessions: AuthSessionManager) {
    suspend fun <T> withValidSession(lease: CacheGenerationKey, block: suspend (String) -> T): T =
        (sessions.withValidSession(lease, block) as? RequestSuccess<T>)?.value ?: throw CredentialEpochException()

    /** The signed-in owner's key now: its sign-in epoch and user id (an empty id when signed out, which no session matches). */
    fun currentLease(): CacheGenerationKey =
        CacheGenerationKey(sessions.sessionEpoch.get(), (sessions.stateView.value as? SignedIn)?.session?.user?.id.orEmpty())
}

/** The bot's control profile (id, status, transition) a profile response carries; throws when it names no bot. */
internal val QbotProfileResponse.profile: QbotControlProfile get() = checkNotNull(toControlProfile())
