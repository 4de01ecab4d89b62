package app.session2

/** A control request the session refused or could not answer (ConversationSupport.retryWithFallback). */
class ControlRequestException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause)
