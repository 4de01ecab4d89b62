package app.auth3;

/**
 * Suspended frame for getCacheSize, keeping a timestamp between steps.
 */
public final class SessionLookupContinuation extends bc.c_2 {
    public CacheCleanup cache;
    public int label;
    public final CacheCleanup owner;
    public Object result;
    public long timestamp;

    public SessionLookupContinuation(CacheCleanup cacheCleanup, bc.c_2 continuation) {
        super(continuation);
        this.owner = cacheCleanup;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption for getCacheSize.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getCacheSize(this);
    }
}
