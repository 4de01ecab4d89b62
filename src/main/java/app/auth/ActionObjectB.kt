package app.auth

/** Not known yet: the session has not been restored. */
object ActionObjectB : AuthState
