/*
 * Runs as a coroutine that pops the given navigation entry once. invoke builds a fresh instance
 * bound to the continuation, runs it and returns Unit. invokeSuspend does not suspend.
 */
package app.automation;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.navigation.NavigationEntry;
import kotlin.ResultKt;

public final class PopStackAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NavigationEntry stack;

    public PopStackAction(NavigationEntry stack, Continuation continuation) {
        super(2, continuation);
        this.stack = stack;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((PopStackAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PopStackAction(this.stack, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, so pop is skipped in that case.
        ResultKt.throwOnFailure(obj);
        this.stack.pop();
        return Unit.INSTANCE;
    }
}
