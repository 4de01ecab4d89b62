package app.cytalio;

import app.coroutines.impl.ContinuationFrame;

/**
 * Suspension frame for measureCacheBytes.
 */
public final class ResumeUpdateContinuation extends ContinuationFrame {
    public int flags;
    public QbotCacheManager instance;
    public final QbotCacheManager this$0;
    public long typeToken;
    public Object write;

    public ResumeUpdateContinuation(QbotCacheManager qbotCacheManager, ContinuationFrame continuation) {
        super(continuation);
        this.this$0 = qbotCacheManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.write = obj;
        // Marks the frame as resumed; measureCacheBytes then continues from the stored state.
        this.flags |= Integer.MIN_VALUE;
        return this.this$0.measureCacheBytes(this);
    }
}
