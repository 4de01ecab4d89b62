package app.auth2;

/**
 * kind 0 and 2 both dismiss the captcha; kind 1 submits the password login.
 */
public final class DismissAction2 implements jc.a_2 {
    public final int kind;
    public final LoginViewModel target;

    /**
     * Focus and keyboard arguments are ignored; this constructor always picks kind 1.
     */
    public DismissAction2(A1.z1_2 focusManager, f1.i_2 keyboardController, LoginViewModel loginViewModel) {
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
                return Vb.r_2.a;
            case 1:
                PasswordLoginScreenKt.submitPasswordLogin(this.target);
                return Vb.r_2.a;
            default:
                this.target.onCaptchaDismissed();
                return Vb.r_2.a;
        }
    }
}
