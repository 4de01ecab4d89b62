package app.auth3;

/**
 * Suspended frame for cleanupAll on a CacheCleanup.
 */
public final class SessionContinuation extends bc.c_2 {
    public CacheCleanup cache;
    public int label;
    public final CacheCleanup owner;
    public Object result;

    public SessionContinuation(CacheCleanup cacheCleanup, bc.c_2 continuation) {
        super(continuation);
        this.owner = cacheCleanup;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Marks a resumption so cleanupAll continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.cleanupAll(this);
    }
}
