/*
 * An AuthException for transport failures; toString prints Transport(reason=…).
 */
package app.auth3

data class TransportErrorResult(val reason: String) : AuthException(reason) {
    override fun toString(): String = "Transport(reason=$reason)"
}
