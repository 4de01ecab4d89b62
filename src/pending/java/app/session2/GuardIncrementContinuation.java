package app.session2;

/**
 * Frame for CountingMutexGuard.increment; key holds the lock taken before suspending.
 */
public final class GuardIncrementContinuation extends bc.c_2 {
    public CountingMutexGuard owner;
    public Kd.c_2 key;
    public Object result;
    public int state;
    public final CountingMutexGuard guard;

    public GuardIncrementContinuation(CountingMutexGuard countingMutexGuard, bc.c_2 continuation) {
        super(continuation);
        this.guard = countingMutexGuard;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Marks resumption so increment continues while still holding the saved lock.
        this.state |= Integer.MIN_VALUE;
        return this.guard.increment(this);
    }
}
