package app.session2

import app.auth3.AuthSessionManager

/**
 * The signed-in account's signing credentials as the speech socket reads them: the session user's id, name
 * and e-mail, and its access token as the signing secret; null while signed out.
 */
class SessionCredentialStore(private val sessions: AuthSessionManager) {
    class Account(val userId: String, val userName: String, val accessKey: String?)

    class Credentials(val account: Account, val secretKey: String)

    /** The signed-in session (SessionEventsPageLoader's owner check), null when signed out. */
    fun currentAuth(): app.model.AuthSession? = sessions.currentSession

    fun currentCredentials(): Credentials? =
        sessions.currentSession?.let { Credentials(Account(it.user.id, it.user.name, it.user.email), it.accessToken) }

    // What the conversation stream's account watch (SyncDeviceJob) collects.
    /** The sign-in states as they change ([AuthSessionManager.stateView]). */
    class Updates(val source: kotlinx.coroutines.flow.Flow<app.auth3.SessionState>)

    val updates: Updates get() = Updates(sessions.stateView)
}
