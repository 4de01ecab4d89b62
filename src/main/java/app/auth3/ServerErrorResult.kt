/*
 * An AuthException for server errors; toString prints ServerError(reason=…).
 */
package app.auth3

data class ServerErrorResult(val reason: String) : AuthException(reason) {
    override fun toString(): String = "ServerError(reason=$reason)"
}
