package app.auth2

import app.auth3.SessionState
import app.auth3.SignedIn
import kotlinx.coroutines.flow.FlowCollector

/**
 * The session-state collector the password screen's AuthStateCollector hands the sign-in
 * session's state to (kind 12; no other kind is called). Once signed in, the login
 * attempt is over: the view model's attempt tracker is reset, so a sign-in after a later sign-out starts a new
 * attempt (a guess from the names: no file holds the body).
 */
internal class LoginSessionResetCollector(private val kind: Int, private val owner: Any?) : FlowCollector<SessionState> {
    override suspend fun emit(value: SessionState) {
        when (kind) {
            12 -> if (value is SignedIn) (owner as LoginViewModel).resetLoginSession()
            else -> throw IllegalArgumentException("LoginSessionResetCollector kind $kind")
        }
    }
}
