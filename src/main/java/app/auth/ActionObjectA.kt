package app.auth

/** Signed out. */
object ActionObjectA : AuthState
