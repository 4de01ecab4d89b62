/*
 * The signed-in session state, holding its AuthSession.
 */
package app.auth3

import app.model.AuthSession

public data class SignedIn(
    val session: AuthSession
) : SessionState()
