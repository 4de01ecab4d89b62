package app.auth3

/** The target page belongs to another sign-in environment than the session's owner. */
class AuthEnvironmentException(message: String) : Exception(message)

/** Preparing the web session failed, or is backing off after a failure, with the HTTP [status] it got (0 for none). */
class SessionStatusException(val status: Int) : Exception("Web session unavailable: status $status")
