/*
 * Resumption frame for a suspended QbotCacheManager.measureCacheBytes call. It saves a long value
 * and the manager across the suspension.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeUpdateContinuation extends ContinuationImpl {
    public int flags;
    public QbotCacheManager instance;
    public final QbotCacheManager this$0;
    public long typeToken;
    public Object write;

    public ResumeUpdateContinuation(QbotCacheManager qbotCacheManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = qbotCacheManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.write = obj;
        // Sets the sign bit of flags so the callee sees a resumption, then calls measureCacheBytes
        // again with this frame as its only argument.
        this.flags |= Integer.MIN_VALUE;
        return this.this$0.measureCacheBytes(this);
    }
}
