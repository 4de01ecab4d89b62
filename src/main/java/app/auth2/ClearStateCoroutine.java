/*
 * Suspend block that sets the third slot of LoginViewModel2's LoginUiState2 to false, copies every
 * other field unchanged, and completes with Unit.
 */
package app.auth2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ClearStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginViewModel2 owner;

    public ClearStateCoroutine(LoginViewModel2 loginViewModel2, Continuation continuation) {
        super(2, continuation);
        this.owner = loginViewModel2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearStateCoroutine(owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MutableStateFlow uiState = owner.get_uiState();
        Object value;
        // Retry until the reset copy replaces the current state atomically
        LoginUiState2 s;
        // A failed compareAndSet means another writer changed the state between read and write;
        // the loop re-reads and rebuilds the copy from that newer value, so an email typed
        // meanwhile is kept and only the third argument is forced to false.
        while (!uiState.compareAndSet(value = uiState.getValue(), (s = (LoginUiState2) value).copy(s.getActiveProvider(), s.getAgreedToTerms(), false,
                s.getToastMessage(), s.getEmail(), s.getEmailError(), s.isCheckingLoginType(), s.getNavigateToPasswordPage(), s.getSocialProviders()))) {}
        return Unit.INSTANCE;
    }
}
