package app.auth3

/** No session is stored: the user has to sign in. */
object SignedOutState : SessionState()
