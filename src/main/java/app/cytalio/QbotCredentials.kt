// The credentials findKey reads its key from. No file holds the class; written from its caller.
package app.cytalio

import app.auth3.AuthSessionManager

/** The signed-in session's credentials, as the QBot key check reads them. */
class QbotCredentials(private val sessions: AuthSessionManager) {
    /** The signed-in session's access token, or empty when no one is signed in. */
    fun apiKey(): String = sessions.currentSession?.accessToken.orEmpty()
}
