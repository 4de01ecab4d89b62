package app.cache2;

/**
 * Resume state for ConversationDao.loadCacheSummary.
 */
public final class CacheStoreContinuation extends bc.c_2 {
    public int label;
    public final ConversationDao owner;
    public Object result;
    public CachePayloadSnapshot state;
    public Object pendingValue;

    public CacheStoreContinuation(ConversationDao conversationDao, Zb.d_2 continuation) {
        super(continuation);
        this.owner = conversationDao;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label as a resumed call so the target re-enters its state
        // machine.
        this.label |= Integer.MIN_VALUE;
        return ConversationDao.loadCacheSummary(this.owner, this);
    }
}
