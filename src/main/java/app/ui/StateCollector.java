/*
 * Coroutine body that, when run, reads the Function1 currently held in stateFlow and calls it once
 * with the Boolean in valueState, then completes without suspending.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class StateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState stateFlow;
    public final State valueState;

    public StateCollector(MutableState mutableState, State readableState, Continuation continuation) {
        super(2, continuation);
        this.stateFlow = mutableState;
        this.valueState = readableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope continuation = (CoroutineScope) obj;
        // Each call builds a fresh instance bound to the given continuation, so every launch runs
        // with its own coroutine state. The scope argument is not used.
        return ((StateCollector) create(continuation, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies only the two state references. Their contents are read when the body runs.
        return new StateCollector(this.stateFlow, this.valueState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // If the coroutine was resumed with a failure, that exception is rethrown before any state
        // is touched.
        ResultKt.throwOnFailure($result);
        // Both values are read at run time, so the latest callback and flag are used rather than
        // those present at construction. The casts fail if the states hold other types.
        Function1 invoke = (Function1) this.stateFlow.getValue();
        boolean booleanValue = ((Boolean) this.valueState.getValue()).booleanValue();
        Boolean valueOf = Boolean.valueOf(booleanValue);
        invoke.invoke(valueOf);
        return Unit.INSTANCE;
    }
}
