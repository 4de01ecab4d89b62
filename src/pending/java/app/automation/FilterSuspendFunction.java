package app.automation;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function3;

/**
 * Three-argument coroutine step that passes the list through while hidden is false and gives null
 * while it is true.
 */
public final class FilterSuspendFunction extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public List items;
    public boolean hidden;

    public FilterSuspendFunction(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        List list = (List) first;
        boolean hiddenValue = (Boolean) second;
        Continuation completion = (Continuation) third;
        FilterSuspendFunction function = new FilterSuspendFunction(3, completion);
        function.items = list;
        function.hidden = hiddenValue;
        // A fresh instance is made per call, so captured items and hidden are never shared between
        // calls.
        return function.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        List list = this.items;
        if (!hidden) {
            // The list itself is returned, not a copy.
            return list;
        } else {
            return (Object) null;
        }
    }
}
