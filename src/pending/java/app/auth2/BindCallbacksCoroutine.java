package app.auth2;

/**
 * Wires view-model callbacks into the captcha controller once it exists.
 */
public final class BindCallbacksCoroutine extends bc.i_2 implements jc.n_2 {
    public final CaptchaController $controller;
    public final LoginViewModel $viewModel;

    public BindCallbacksCoroutine(CaptchaController captchaController, LoginViewModel loginViewModel, Zb.d_2 continuation) {
        super(2, continuation);
        this.$controller = captchaController;
        this.$viewModel = loginViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BindCallbacksCoroutine) k((Zb.d_2) obj2, (Bd.B_2) obj)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new BindCallbacksCoroutine(this.$controller, this.$viewModel, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        final LoginViewModel loginViewModel = this.$viewModel;
        CaptchaController captchaController = this.$controller;
        // A null controller means none of the callbacks are set; each assignment is guarded on its
        // own.
        if (captchaController != null) {
            captchaController.pendingRetry = new CaptchaInputCallbacks(loginViewModel, 2);
        }
        if (captchaController != null) {
            captchaController.listener = new DismissAction2(loginViewModel, 2);
        }
        if (captchaController != null) {
            captchaController.errorState = new Fd.C_2(4, loginViewModel);
        }
        return Vb.r_2.a;
    }
}
