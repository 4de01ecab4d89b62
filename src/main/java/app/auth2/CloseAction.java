/*
 * Keyboard-action callback that hides the software keyboard, clears focus, then submits the
 * password through the view model; both kind values run the same steps.
 */
package app.auth2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.focus.FocusManager;

public final class CloseAction implements Function0<Object> {
    public final int kind;
    public final SoftwareKeyboardController $focusManager;
    public final FocusManager $keyboardController;
    public final LoginViewModel $viewModel;

    public CloseAction(SoftwareKeyboardController focusManager, FocusManager keyboardController, LoginViewModel loginViewModel, int kind) {
        this.kind = kind;
        this.$focusManager = focusManager;
        this.$keyboardController = keyboardController;
        this.$viewModel = loginViewModel;
    }

    /**
     * Hiding the keyboard and clearing focus come before submitPassword, so the input is released
     * before submission starts.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SoftwareKeyboardController focusManager = this.$focusManager;
                // A null keyboard controller skips only the hide step; focus is still cleared.
                if (focusManager != null) {
                    (((SoftwareKeyboardController) focusManager)).hide();
                }
                // clearFocus(false) does not force, so a focused element that refuses to give up
                // focus keeps it.
                this.$keyboardController.clearFocus(false);
                this.$viewModel.submitPassword();
                return Unit.INSTANCE;
            default:
                SoftwareKeyboardController focusManager2 = this.$focusManager;
                if (focusManager2 != null) {
                    (((SoftwareKeyboardController) focusManager2)).hide();
                }
                this.$keyboardController.clearFocus(false);
                this.$viewModel.submitPassword();
                return Unit.INSTANCE;
        }
    }
}
