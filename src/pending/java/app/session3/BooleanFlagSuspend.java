package app.session3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BooleanFlagSuspend
        extends SuspendLambda
        implements Function2<Object, Object, Object> {

    public boolean value;

    public BooleanFlagSuspend(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    /**
     * Unboxes the flag first, so a null argument fails with a NullPointerException before any
     * frame is built.
     */
    @Override
    public Object invoke(Object arg, Object continuation) {
        boolean flag = (Boolean) arg;
        return ((BooleanFlagSuspend) create(flag, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        BooleanFlagSuspend suspend = new BooleanFlagSuspend(2, continuation);
        suspend.value = (Boolean) value;
        return suspend;
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return value;
    }
}
