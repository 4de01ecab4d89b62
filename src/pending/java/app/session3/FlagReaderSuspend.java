package app.session3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FlagReaderSuspend
        extends SuspendLambda
        implements Function2<Object, Object, Object> {

    public boolean value;

    public FlagReaderSuspend(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public Object invoke(Object arg, Object continuation) {
        boolean flag = (Boolean) arg;
        return ((FlagReaderSuspend) create(flag, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        FlagReaderSuspend suspend = new FlagReaderSuspend(2, continuation);
        suspend.value = (Boolean) value;
        return suspend;
    }

    /**
     * Returns the flag captured when the frame was built, unchanged.
     */
    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return value;
    }
}
