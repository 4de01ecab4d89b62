package app.auth2

/** The captcha on screen, under the password screen's name. */
val LoginUiState.showCaptcha: Boolean
    get() = isCaptchaPresented

/** The captcha's token is being verified: the submit that follows it is running. */
val LoginUiState.captchaVerifying: Boolean
    get() = isSubmitting
