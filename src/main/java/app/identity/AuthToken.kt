package app.identity

import app.auth3.SessionState
import app.auth3.SignedIn

/**
 * The signed-in session's access token without surrounding blanks, or null when nobody is signed
 * in or the token is blank.
 */
fun SessionState.getTrimmedAuthToken(): String? =
    (this as? SignedIn)?.session?.accessToken?.trim()?.takeIf { it.isNotEmpty() }
