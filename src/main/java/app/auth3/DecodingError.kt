/*
 * SSO error that prefixes reason with decode-failure text; toString shows reason alone.
 */
package app.auth3

data class DecodingError(val reason: String) : SsoError("Unable to decode the server response: $reason") {
    override fun toString(): String = "Decoding(reason=$reason)"
}
