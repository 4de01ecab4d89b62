/*
 * Once the login UI state reports the captcha as presented, clears focus, hides the keyboard, logs
 * that, and starts the captcha on its controller. Starting sets pendingStart, moves the stage to
 * LOADING where needed, publishes the state, arms a 30-second retry timer on the main handler and
 * calls startCaptcha. When the captcha is not presented, the block does nothing.
 */
package app.auth2;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

public final class CaptchaHideCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusManager $keyboardController;
    public final SoftwareKeyboardController $focusManager;
    public final CaptchaController $controller;
    public final MutableState $state;

    public CaptchaHideCoroutine(FocusManager keyboardController, SoftwareKeyboardController focusManager, CaptchaController captchaController, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.$keyboardController = keyboardController;
        this.$focusManager = focusManager;
        this.$controller = captchaController;
        this.$state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CaptchaHideCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CaptchaHideCoroutine(this.$keyboardController, this.$focusManager, this.$controller, this.$state, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        float f = PasswordLoginScreenKt.getIconSize();
        // The state is read once when the block runs; clearFocus(true) then forces focus away even
        // from an element that would keep it.
        if (((LoginUiState) this.$state.getValue()).isCaptchaPresented()) {
            (((FocusManager) this.$keyboardController)).clearFocus(true);
            SoftwareKeyboardController focusManager = this.$focusManager;
            // The keyboard controller may be null, in which case only focus is cleared.
            if (focusManager != null) {
                (((SoftwareKeyboardController) focusManager)).hide();
            }
            AppLogger.INSTANCE.log("Alnevio.Auth", "password_login_captcha ime_hide_requested=true focus_cleared=true", null);
            CaptchaController captchaController = this.$controller;
            // A null or destroyed controller ends the work after logging.
            if (captchaController != null && !captchaController.destroyed) {
                // When retrying, loadShell runs before the new start.
                if (captchaController.retrying) {
                    captchaController.loadShell();
                }
                captchaController.pendingStart = true;
                CaptchaController stateHolder = captchaController.getStateHolder();
                CaptchaState current = stateHolder.getStage();
                CaptchaState captchaState = CaptchaState.LOADING;
                // Only a stage other than LOADING and READY is changed: FAILED or PRESENTED
                // becomes LOADING, while READY is left as it is.
                if (current != captchaState && current != CaptchaState.READY) {
                    stateHolder.setStage(captchaState);
                }
                captchaController.publishState();
                // Removing the queued runnable first means repeated runs do not stack timers;
                // 30000 ms gives retryRunnable 30 seconds before it fires.
                captchaController.mainHandler.removeCallbacks(captchaController.retryRunnable);
                captchaController.mainHandler.postDelayed(captchaController.retryRunnable, 30000L);
                captchaController.startCaptcha();
            }
        }
        return Unit.INSTANCE;
    }
}
