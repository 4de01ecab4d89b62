/*
 * Holds owner, device token and session; toString prints none of them.
 */
package app.auth3

class WebSsoCredential(val owner: WebSsoOwner, val deviceToken: String, val session: SessionValidationCoroutine) {
    override fun toString(): String = "WebSsoCredential(redacted)"
}
