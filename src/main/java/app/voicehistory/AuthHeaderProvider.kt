package app.voicehistory

import app.auth3.AuthSessionManager
import app.auth3.SignedIn

/**
 * The current access token of the signed-in session, for the voice history requests; empty when
 * no one is signed in (the repository then gets a 401 and refreshes once).
 */
class AuthHeaderProvider(
    private val authSessionManager: AuthSessionManager,
) : () -> String {
    override fun invoke(): String =
        (authSessionManager.stateView.value as? SignedIn)?.session?.accessToken.orEmpty()
}
