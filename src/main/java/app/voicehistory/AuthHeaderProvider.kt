package app.voicehistory

import app.auth3.AuthSessionManager

/**
 * The access token of the signed-in session, read when a voice history request is sent; empty
 * while signed out. [kind] is the graph's selector and 0 is the only one it builds.
 */
class AuthHeaderProvider(
    private val sessions: AuthSessionManager,
    private val kind: Int,
) : () -> String {
    override fun invoke(): String = sessions.currentSession?.accessToken.orEmpty()
}
