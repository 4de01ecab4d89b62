package app.cytalio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state for ListUtils.resolve, keeping key across suspension.
 */
public final class WrapperContinuation extends ContinuationImpl {
    public Object result;
    public int mask;
    public String key;

    public WrapperContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags resumption so resolve continues rather than restarts.
        this.mask |= Integer.MIN_VALUE;
        return ListUtils.resolve(null, null, this);
    }
}
