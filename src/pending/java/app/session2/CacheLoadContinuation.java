package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.sync.Mutex;

/**
 * Frame for runIfCountEquals; count and key survive while the guard's lock is awaited.
 */
public final class CacheLoadContinuation extends ContinuationImpl {
    public Object holder;
    public SuspendLambda value;
    public long count;
    public Object result;
    public int state;
    public Mutex key;
    public final CountingMutexGuard guard;

    public CacheLoadContinuation(CountingMutexGuard countingMutexGuard, ContinuationImpl continuation) {
        super(continuation);
        this.guard = countingMutexGuard;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags resumption so runIfCountEquals continues with its saved count.
        this.state |= Integer.MIN_VALUE;
        return this.guard.runIfCountEquals(0L, null, this);
    }
}
