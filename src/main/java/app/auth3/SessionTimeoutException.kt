package app.auth3

/** The web SSO session could not be set up in time; SessionInitializer answers it with the timeout text. */
class SessionTimeoutException(message: String? = null) : Exception(message)
