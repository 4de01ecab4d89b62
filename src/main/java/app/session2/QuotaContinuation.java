/*
 * Keeps a ChatMonitor, an object, a UserCacheDaoLease and an int across a suspension of
 * flushQueue, then re-enters flushQueue with itself.
 */
package app.session2;

import app.cache2.UserCacheDaoLease;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class QuotaContinuation extends ContinuationImpl {

    public ChatMonitor L$0;
    public Object L$1;
    public UserCacheDaoLease L$2;
    /**
     * An int saved as a primitive beside the object fields, so it needs no boxing.
     */
    public int I$0;
    public java.lang.Object result;
    public int label;
    public final ChatMonitor owner;

    public QuotaContinuation(ChatMonitor owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.flushQueue(0, this, null);
    }
}
