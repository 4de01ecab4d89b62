/*
 * Resume frame for CountingMutexGuard.incrementAndGet. It keeps the owning guard and a Mutex while
 * the call waits, and re-enters incrementAndGet with itself.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class GuardIncrementContinuation extends ContinuationImpl {
    public CountingMutexGuard owner;
    public Mutex key;
    public Object result;
    public int state;
    public final CountingMutexGuard guard;

    public GuardIncrementContinuation(CountingMutexGuard countingMutexGuard, ContinuationImpl continuation) {
        super(continuation);
        this.guard = countingMutexGuard;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of state tells incrementAndGet that this frame is resuming.
        this.state |= Integer.MIN_VALUE;
        return this.guard.incrementAndGet(this);
    }
}
