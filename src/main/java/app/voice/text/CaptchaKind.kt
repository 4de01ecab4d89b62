package app.voice.text

/**
 * What a web view is created for; it picks the settings the factory applies.
 */
enum class CaptchaKind {
    GENERAL,
    AUTHENTICATION,
    LOCAL_CONTENT,
    SANDBOX,
    CAPTCHA,
}
