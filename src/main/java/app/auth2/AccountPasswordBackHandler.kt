/*
 * Wraps the password screen's back navigation as a no-argument function object that can be passed
 * wherever a callback is expected. Invoking it forwards every captured keyboard, focus, view
 * model, callback and state object to AuthScreenFrame.handleBackNavigation.
 */
package app.auth2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class AccountPasswordBackHandler(val keyboardController: SoftwareKeyboardController,
                                 val focusManager: FocusManager,
                                 val viewModel: AccountPasswordViewModel,
                                 val onBack: () -> Unit,
                                 val keyboardState: State<LoginUiState>,
                                 val focusState: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        AuthScreenFrame.handleBackNavigation(keyboardController, focusManager, viewModel,
                onBack, keyboardState, focusState)
    }
}
