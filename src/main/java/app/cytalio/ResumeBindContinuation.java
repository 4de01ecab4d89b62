/*
 * Resumption frame for a suspended QbotCacheManager.evictAvatar call. It keeps the manager and the
 * type token across the suspension and re-enters evictAvatar when resumed.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeBindContinuation extends ContinuationImpl {
    public int flags;
    public QbotCacheManager instance;
    public final QbotCacheManager this$0;
    public String typeToken;
    public Object write;

    public ResumeBindContinuation(QbotCacheManager qbotCacheManager, Continuation continuation) {
        super(continuation);
        this.this$0 = qbotCacheManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.write = obj;
        // Marks the frame as resumed through the sign bit of flags before calling again with a
        // null first argument. The saved fields are what the call can draw on.
        this.flags |= Integer.MIN_VALUE;
        return this.this$0.evictAvatar(null, this);
    }
}
