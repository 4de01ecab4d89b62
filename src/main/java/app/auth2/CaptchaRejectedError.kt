/*
 * Banner carrying the captcha rejection message, printed under CaptchaRejected.
 */
package app.auth2

data class CaptchaRejectedError(val message: String) : BannerMessage() {
    override fun toString(): String = "CaptchaRejected(message=$message)"
}
