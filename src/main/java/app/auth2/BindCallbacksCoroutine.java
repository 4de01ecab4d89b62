/*
 * Suspend block that attaches three LoginViewModel-backed callbacks to a CaptchaController: a
 * retry handler, a close listener and an error-state handler. It does no suspending work and
 * completes with Unit.
 */
package app.auth2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BindCallbacksCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CaptchaController $controller;
    public final LoginViewModel $viewModel;

    public BindCallbacksCoroutine(CaptchaController captchaController, LoginViewModel loginViewModel, Continuation continuation) {
        super(2, continuation);
        this.$controller = captchaController;
        this.$viewModel = loginViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh copy bound to the same controller and view model, then runs
        // it at once.
        return ((BindCallbacksCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BindCallbacksCoroutine(this.$controller, this.$viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        final LoginViewModel loginViewModel = this.$viewModel;
        CaptchaController captchaController = this.$controller;
        // A null controller leaves all three callbacks unset, and the block still completes
        // normally.
        if (captchaController != null) {
            captchaController.pendingRetry = new CaptchaInputCallbacks(loginViewModel, 2);
        }
        if (captchaController != null) {
            // DismissAction2 with kind 2 falls to its default branch, so closing the captcha calls
            // onCaptchaDismissed.
            captchaController.closeListener = new DismissAction2(loginViewModel, 2);
        }
        if (captchaController != null) {
            captchaController.errorState = new CaptchaLoadErrorHandler(4, loginViewModel);
        }
        return Unit.INSTANCE;
    }
}
