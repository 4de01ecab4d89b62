package app.auth3

/** Base of the errors the sign-in service reports; the message is what the login screen shows. */
open class SsoError(message: String) : AuthException(message)
