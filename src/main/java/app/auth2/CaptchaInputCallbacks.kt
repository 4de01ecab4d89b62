/*
 * Packs three auth input callbacks into one single-argument function chosen by kind. Kind 0
 * submits from a keyboard action, kind 1 stores typed text as the password, and any other kind
 * starts SSO login with the captcha parameter.
 */
package app.auth2

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class CaptchaInputCallbacks(val viewModel: AccountPasswordViewModel, val kind: Int) : (Any?) -> Any? {

    /**
     * Drops the keyboard controller and focus manager and builds the kind 0 submit callback.
     */
    constructor(keyboardController: SoftwareKeyboardController, focusManager: FocusManager,
                viewModel: AccountPasswordViewModel) : this(viewModel, 0)

    public override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                (p1 as KeyboardActionScope).let {
                    AuthScreenFrame.submit(viewModel)
                }
            }

            1 -> {
                val input = p1 as String
                val uiState = viewModel.uiState
                // Retries until compareAndSet succeeds, so a concurrent update to uiState is not
                // overwritten by a copy built from a stale value.
                while (true) {
                    val current = uiState.value
                    val currentState = current as LoginUiState
                    if (uiState.compareAndSet(currentState, currentState.copy(password = input))) {
                        break
                    }
                }
                return Unit
            }

            else -> {
                val captchaVerifyParam = p1 as String
                viewModel.startSsoLogin(captchaVerifyParam)
            }
        }
        return Unit
    }
}
