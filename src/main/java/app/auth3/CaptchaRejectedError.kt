/*
 * SSO error for a rejected captcha; passes reason unchanged to SsoError.
 */
package app.auth3

data class CaptchaRejectedError(val reason: String) : SsoError(reason) {
    override fun toString(): String = "CaptchaRejected(reason=$reason)"
}
