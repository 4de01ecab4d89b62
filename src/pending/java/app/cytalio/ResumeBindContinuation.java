package app.cytalio;

import app.coroutines.CoroutineContinuation;
import app.coroutines.impl.ContinuationFrame;

/**
 * Suspension frame for evictAvatar, keeping the cache manager and a string across suspension.
 */
public final class ResumeBindContinuation extends ContinuationFrame {
    public int flags;
    public QbotCacheManager instance;
    public final QbotCacheManager this$0;
    public String typeToken;
    public Object write;

    public ResumeBindContinuation(QbotCacheManager qbotCacheManager, CoroutineContinuation continuation) {
        super(continuation);
        this.this$0 = qbotCacheManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.write = obj;
        // Marks the frame as resumed; evictAvatar reads state from it and not from its null
        // argument.
        this.flags |= Integer.MIN_VALUE;
        return this.this$0.evictAvatar(null, this);
    }
}
