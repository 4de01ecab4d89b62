package app.voice3

/** A fatal error the realtime voice server reported; it ends the session. */
class ServerError(val code: String?, override val message: String) : Exception(message)
