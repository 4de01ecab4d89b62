/*
 * SSO error when a captcha is required; passes reason unchanged to SsoError.
 */
package app.auth3

data class CaptchaRequiredError(val reason: String) : SsoError(reason) {
    override fun toString(): String = "CaptchaRequired(reason=$reason)"
}
