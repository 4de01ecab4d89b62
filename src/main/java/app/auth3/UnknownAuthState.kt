package app.auth3

/** The stored session has not been read yet. */
object UnknownAuthState : SessionState()
