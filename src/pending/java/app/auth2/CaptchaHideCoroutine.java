package app.auth2;

import app.diagnostics.AppLogger;

/**
 * When the captcha becomes presented, hides input and (re)starts the captcha load with a timeout.
 */
public final class CaptchaHideCoroutine extends bc.i_2 implements jc.n_2 {
    public final f1.i_2 $keyboardController;
    public final A1.z1_2 $focusManager;
    public final CaptchaController $controller;
    public final O0.a0_2 $state;

    public CaptchaHideCoroutine(f1.i_2 keyboardController, A1.z1_2 focusManager, CaptchaController captchaController, O0.a0_2 state, Zb.d_2 continuation) {
        super(2, continuation);
        this.$keyboardController = keyboardController;
        this.$focusManager = focusManager;
        this.$controller = captchaController;
        this.$state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CaptchaHideCoroutine) k((Zb.d_2) obj2, (Bd.B_2) obj)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new CaptchaHideCoroutine(this.$keyboardController, this.$focusManager, this.$controller, this.$state, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        float f = PasswordLoginScreenKt.iconSize;
        // Does nothing unless the UI state shows the captcha as presented.
        if (((LoginUiState) this.$state.getValue()).isCaptchaPresented) {
            ((f1.k_2) this.$keyboardController).b(true);
            A1.z1_2 focusManager = this.$focusManager;
            if (focusManager != null) {
                ((A1.P0_2) focusManager).a();
            }
            AppLogger.INSTANCE.log("Alnevio.Auth", "password_login_captcha ime_hide_requested=true focus_cleared=true", null);
            CaptchaController captchaController = this.$controller;
            // A destroyed controller must not be restarted.
            if (captchaController != null && !captchaController.destroyed) {
                // A retrying controller reloads its shell first.
                if (captchaController.retrying) {
                    captchaController.loadShell();
                }
                captchaController.pendingStart = true;
                D0.N_2 stateHolder = captchaController.stateHolder;
                CaptchaState current = (CaptchaState) stateHolder.c;
                CaptchaState captchaState = CaptchaState.LOADING;
                // LOADING and READY are kept as they are; PRESENTED or FAILED restarts as LOADING.
                if (current != captchaState && current != CaptchaState.READY) {
                    stateHolder.c = captchaState;
                }
                captchaController.publishState();
                // Removing the callback first keeps at most one pending 30000 ms retry.
                captchaController.mainHandler.removeCallbacks(captchaController.retryRunnable);
                captchaController.mainHandler.postDelayed(captchaController.retryRunnable, 30000L);
                captchaController.startCaptcha();
            }
        }
        return Vb.r_2.a;
    }
}
