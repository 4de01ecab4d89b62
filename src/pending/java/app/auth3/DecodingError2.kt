package app.auth3

/**
 * Auth error whose message wraps the reason in a fixed prefix.
 */
data class DecodingError(val reason: String) : AuthException("Unable to decode the server response: $reason") {
    override fun toString(): String = "Decoding(reason=$reason)"
}
