/*
 * A coroutine body that, once started in a CoroutineScope, requests focus on the given
 * FocusRequester if the UI state's current step is PASSWORD_ENTRY. invoke first makes a fresh copy
 * through create, which stores the scope in L$0, and then runs invokeSuspend once. The body has no
 * suspension point, so it completes in that single call. Any failure from the focus request is
 * caught and discarded.
 */
package app.auth2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

public final class PasswordEntryEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope passed to create; invokeSuspend reads it back but does not
     * otherwise use it.
     */
    public Object L$0;
    public final MutableState $uiState;
    public final FocusRequester $secureController;

    public PasswordEntryEffect(MutableState uiState, FocusRequester secureController, Continuation continuation) {
        super(2, continuation);
        this.$uiState = uiState;
        this.$secureController = secureController;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
        PasswordEntryEffect passwordEntryEffect = (PasswordEntryEffect) create(coroutineScope, (Continuation) continuationArg);
        Unit unit = Unit.INSTANCE;
        passwordEntryEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        PasswordEntryEffect passwordEntryEffect = new PasswordEntryEffect(this.$uiState, this.$secureController, continuation);
        passwordEntryEffect.L$0 = scope;
        return passwordEntryEffect;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the body was resumed with a failed result, before any state is read.
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        // Any other step leaves focus untouched. The state is read when the body runs, not when
        // the effect is built.
        if (((LoginUiState) this.$uiState.getValue()).getStep() == AuthStep.PASSWORD_ENTRY) {
            final FocusRequester secureController = this.$secureController;
            try {
                ComposeBridge.requestFocus(secureController);
            } catch (Throwable failure) {
                // the failure is wrapped and otherwise ignored
                ResultKt.createFailure(failure);
            }
        }
        return Unit.INSTANCE;
    }
}
