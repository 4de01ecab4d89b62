package app.session2;

/**
 * Frame for runIfCountEquals; count and key survive while the guard's lock is awaited.
 */
public final class CacheLoadContinuation extends bc.c_2 {
    public Object holder;
    public bc.i_2 value;
    public long count;
    public Object result;
    public int state;
    public Kd.c_2 key;
    public final CountingMutexGuard guard;

    public CacheLoadContinuation(CountingMutexGuard countingMutexGuard, bc.c_2 continuation) {
        super(continuation);
        this.guard = countingMutexGuard;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Flags resumption so runIfCountEquals continues with its saved count.
        this.state |= Integer.MIN_VALUE;
        return this.guard.runIfCountEquals(0L, null, this);
    }
}
