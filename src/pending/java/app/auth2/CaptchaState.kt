/*
 * Stages of the captcha load: loading, or failed to load.
 */
package app.auth2

enum class CaptchaState {
    LOADING,
    FAILED,
}
