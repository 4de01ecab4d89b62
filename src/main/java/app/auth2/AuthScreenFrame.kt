package app.auth2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

/** The password page's view model under the name its keyboard and back callbacks use. */
internal typealias AccountPasswordViewModel = LoginViewModel

/** The password page's back and submit steps, as its keyboard and back callbacks reach them. */
internal object AuthScreenFrame {
    fun handleBackNavigation(
        keyboardController: SoftwareKeyboardController?,
        focusManager: FocusManager,
        viewModel: LoginViewModel,
        onBack: () -> Unit,
        uiState: State<LoginUiState>,
        imeRequested: MutableState<Boolean>,
    ) = handlePasswordBack(keyboardController, focusManager, viewModel, onBack, uiState, imeRequested)

    fun submit(viewModel: LoginViewModel) = submitPasswordLogin(viewModel)
}

/** The captcha's verification parameter submits the password sign-in with it. */
internal fun LoginViewModel.startSsoLogin(captchaVerifyParam: String) = submitWithCaptcha(captchaVerifyParam)
