/*
 * SSO error for an invalid server expiration date; value appears in both texts.
 */
package app.auth3

data class InvalidDateError(val value: String) :
    SsoError("The server returned an invalid expiration date: $value.") {
    override fun toString(): String = "InvalidDate(value=$value)"
}
