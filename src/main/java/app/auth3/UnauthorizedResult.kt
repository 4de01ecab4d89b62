/*
 * An AuthException for unauthorized results; toString prints Unauthorized(reason=…).
 */
package app.auth3

data class UnauthorizedResult(val reason: String) : AuthException(reason) {
    override fun toString(): String = "Unauthorized(reason=$reason)"
}
