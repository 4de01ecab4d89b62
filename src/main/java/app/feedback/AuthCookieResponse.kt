/*
 * Holds a status code, Set-Cookie values and request id, and hides the last two in toString.
 */
package app.feedback

internal data class AuthCookieResponse(
    val statusCode: Int,
    val setCookies: List<String>,
    val requestId: String?,
) {
    override fun toString(): String =
        "AuthCookieResponse(statusCode=$statusCode, setCookies=<redacted>, requestId=<redacted>)"
}
