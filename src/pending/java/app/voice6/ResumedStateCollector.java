package app.voice6;

import androidx.lifecycle.Lifecycle;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Suspend lambda that reports whether the received lifecycle state is at least RESUMED.
 */
public final class ResumedStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object lifecycleOwner;

    public ResumedStateCollector(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Despite its name, lifecycleOwner holds the Lifecycle.State passed to k; any other type
        // fails this cast.
        return ((Lifecycle.State)lifecycleOwner).isAtLeast(Lifecycle.State.RESUMED);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ResumedStateCollector collector = new ResumedStateCollector(2, completion);
        collector.lifecycleOwner = value;
        return collector;
    }

    @Override
    public final Object invoke(Object state, Object completion) {
        return ((ResumedStateCollector)create((Lifecycle.State)state, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }
}
