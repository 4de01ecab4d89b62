/*
 * Suspend lambda that takes a Boolean and completes with that same value, unchanged, without
 * suspending.
 */
package app.session3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ToggleBooleanFunction extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean state;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Boolean value = (Boolean) obj;
        // Each call goes through create, which builds a new instance holding the argument, so
        // calls never share state.
        return ((ToggleBooleanFunction) create(value, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ToggleBooleanFunction toggleBooleanFunction = new ToggleBooleanFunction(2, continuation);
        // Unboxing throws NullPointerException if a null Boolean is passed.
        toggleBooleanFunction.state = (Boolean) obj;
        return toggleBooleanFunction;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed resume value is rethrown before the stored Boolean is returned.
        ResultKt.throwOnFailure($result);
        return this.state;
    }

    public ToggleBooleanFunction(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
