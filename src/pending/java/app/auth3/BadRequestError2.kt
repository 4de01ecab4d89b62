package app.auth3

/**
 * Auth error whose message is the bare reason string.
 */
data class BadRequestError(val reason: String) : AuthException(reason) {
    override fun toString(): String = "BadRequest(reason=$reason)"
}
