package app.cache2;

/**
 * Resume state for ConversationDao.runCleanup.
 */
public final class CacheFetchContinuation extends bc.c_2 {
    public ConversationDao cache;
    public int label;
    public final ConversationDao owner;
    public Object result;

    public CacheFetchContinuation(ConversationDao conversationDao, Zb.d_2 continuation) {
        super(continuation);
        this.owner = conversationDao;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit tells runCleanup this is a resume, not a new call.
        this.label |= Integer.MIN_VALUE;
        return ConversationDao.runCleanup(this.owner, this);
    }
}
