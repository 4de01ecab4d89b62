package app.auth2;

/**
 * Both kinds behave identically: clear focus, hide the keyboard, then submit.
 */
public final class CloseAction implements jc.a_2 {
    public final int kind;
    public final A1.z1_2 $focusManager;
    public final f1.i_2 $keyboardController;
    public final LoginViewModel $viewModel;

    public CloseAction(A1.z1_2 focusManager, f1.i_2 keyboardController, LoginViewModel loginViewModel, int kind) {
        this.kind = kind;
        this.$focusManager = focusManager;
        this.$keyboardController = keyboardController;
        this.$viewModel = loginViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                A1.z1_2 focusManager = this.$focusManager;
                // A focus manager may be absent; the keyboard hide and the submit still run.
                if (focusManager != null) {
                    ((A1.P0_2) focusManager).a();
                }
                f1.i_2.a(this.$keyboardController);
                this.$viewModel.submitPassword();
                return Vb.r_2.a;
            default:
                A1.z1_2 focusManager2 = this.$focusManager;
                if (focusManager2 != null) {
                    ((A1.P0_2) focusManager2).a();
                }
                f1.i_2.a(this.$keyboardController);
                this.$viewModel.submitPassword();
                return Vb.r_2.a;
        }
    }
}
