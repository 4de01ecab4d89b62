package Fd

import app.auth2.LoginViewModel
import app.auth2.PasswordLoginError
import app.auth2.CaptchaLoadError
import kotlinx.coroutines.flow.update

/**
 * The captcha's load-error handler the password screen's BindCallbacksCoroutine hands the captcha
 * controller (the R8-merged lambda's kind 4; no other kind is called). The captcha that failed to open is no longer
 * shown, so the sign-in is free to be tried again, and the page shows the error's message (a guess from the
 * callers: no file holds the body).
 */
internal class C_2(private val kind: Int, private val owner: Any?) : (CaptchaLoadError, String) -> Unit {
    override fun invoke(error: CaptchaLoadError, message: String) {
        when (kind) {
            4 -> (owner as LoginViewModel).uiState.update {
                it.copy(isCaptchaPresented = false, isSubmitting = false, error = PasswordLoginError.Message(message))
            }
            else -> throw IllegalArgumentException("C_2 kind $kind")
        }
    }
}
