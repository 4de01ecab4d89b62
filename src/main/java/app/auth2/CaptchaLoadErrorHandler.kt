package app.auth2

import kotlinx.coroutines.flow.update

/**
 * The captcha's load-error handler the password screen's BindCallbacksCoroutine hands the captcha controller
 * (kind 4 is the only kind built). The captcha that failed to open is no longer shown, so the sign-in is free to be
 * tried again, and the page shows the error's message (a guess from the callers: no file holds the body).
 */
internal class CaptchaLoadErrorHandler(private val kind: Int, private val owner: Any?) : (CaptchaLoadError, String) -> Unit {
    override fun invoke(error: CaptchaLoadError, message: String) {
        when (kind) {
            4 -> (owner as LoginViewModel).uiState.update {
                it.copy(isCaptchaPresented = false, isSubmitting = false, error = PasswordLoginError.Message(message))
            }
            else -> throw IllegalArgumentException("CaptchaLoadErrorHandler kind $kind")
        }
    }
}
