/*
 * Coroutine body that flips a Compose MutableState from false to true and reports the change
 * through a callback. invoke builds a fresh copy through create and runs invokeSuspend at once, so
 * the body finishes without suspending and always returns Unit.
 */
package app.cytalio;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class ActiveFlagSetter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final Function1 callback;
    public final MutableState state;

    public ActiveFlagSetter(boolean enabled, Function1 callback, MutableState state, Continuation completion) {
        super(2, completion);
        this.enabled = enabled;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) value;
        ActiveFlagSetter activeFlagSetter = (ActiveFlagSetter) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        activeFlagSetter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        Function1 callback = this.callback;
        MutableState mutableState = this.state;
        return new ActiveFlagSetter(this.enabled, callback, mutableState, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Acts only when enabled and the state reads false, so a later run after the switch does
        // nothing and the callback fires once per false-to-true change; the state must hold a
        // non-null Boolean or the unboxing fails.
        if (this.enabled) {
            MutableState mutableState = this.state;
            if (!((Boolean) mutableState.getValue()).booleanValue()) {
                Boolean bool = Boolean.TRUE;
                mutableState.setValue(bool);
                this.callback.invoke(bool);
            }
        }
        return Unit.INSTANCE;
    }
}
