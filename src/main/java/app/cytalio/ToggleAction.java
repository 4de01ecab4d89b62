/*
 * Coroutine body that writes into a Compose MutableState whether a feature is enabled and a check
 * currently reports false. invoke builds a fresh copy with create and runs it at once, returning
 * Unit.
 */
package app.cytalio;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class ToggleAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final Function0 check;
    public final MutableState state;

    public ToggleAction(boolean enabled, Function0 check, MutableState state, Continuation completion) {
        super(2, completion);
        this.enabled = enabled;
        this.check = check;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) value;
        ToggleAction toggleAction = (ToggleAction) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        toggleAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        Function0 check = this.check;
        MutableState mutableState = this.state;
        return new ToggleAction(this.enabled, check, mutableState, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Short-circuit: when enabled is false the check is not called and the state becomes
        // false; when enabled is true and the check returns false the state becomes true. The
        // check must return a non-null Boolean.
        Boolean valueOf = Boolean.valueOf(this.enabled && !((Boolean) this.check.invoke()).booleanValue());
        // The state is written on every run, even when the value is unchanged.
        this.state.setValue(valueOf);
        return Unit.INSTANCE;
    }
}
