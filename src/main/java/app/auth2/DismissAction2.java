/*
 * Callback bound to a LoginViewModel: kind 1 submits the password login through
 * PasswordLoginScreenKt, and any other kind reports the captcha as dismissed.
 */
package app.auth2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.focus.FocusManager;

public final class DismissAction2 implements Function0<Object> {
    public final int kind;
    public final LoginViewModel target;

    /**
     * Fixes kind 1 and keeps only the view model; the keyboard and focus arguments are not stored.
     */
    public DismissAction2(SoftwareKeyboardController focusManager, FocusManager keyboardController, LoginViewModel loginViewModel) {
        this.kind = 1;
        this.target = loginViewModel;
    }

    public DismissAction2(LoginViewModel loginViewModel, int kind) {
        this.kind = kind;
        this.target = loginViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.target.onCaptchaDismissed();
                return Unit.INSTANCE;
            case 1:
                PasswordLoginScreenKt.submitPasswordLogin(this.target);
                return Unit.INSTANCE;
            default:
                this.target.onCaptchaDismissed();
                return Unit.INSTANCE;
        }
    }
}
