/*
 * Coroutine body that reads the current Function0 out of a Compose MutableState and calls it, so
 * the action that runs is whatever the state holds at that moment, not when the task was built.
 */
package app.cytalio;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeStateActionTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;

    public InvokeStateActionTask(MutableState state, Continuation continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Builds a fresh task through create and runs it at once with Unit, returning Unit
        // whatever the outcome.
        Object task = this.create(coroutineScope, (Continuation) continuation);
        ((InvokeStateActionTask) task).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new InvokeStateActionTask(this.state, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // After any failure is rethrown, the state value is cast to Function0 and called; a value
        // that is not a Function0 throws ClassCastException.
        ResultKt.throwOnFailure(result);
        ((Function0) this.state.getValue()).invoke();
        return Unit.INSTANCE;
    }
}
