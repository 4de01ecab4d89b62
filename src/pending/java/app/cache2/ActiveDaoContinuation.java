package app.cache2;

/**
 * Holds the suspended state of runOnActiveDao between resumptions.
 */
public final class ActiveDaoContinuation extends bc.c_2 {
    public int label;
    public final CacheCleaner owner;
    public Object result;

    public ActiveDaoContinuation(CacheCleaner cacheCleaner, bc.c_2 continuation) {
        super(continuation);
        this.owner = cacheCleaner;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as resumed, so runOnActiveDao reuses it instead of
        // wrapping it again.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runOnActiveDao(null, this);
    }
}
