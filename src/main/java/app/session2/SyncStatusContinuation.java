/*
 * Keeps a ChatMonitor and an object across a suspension of acquireSyncLock, whose sole argument is
 * this continuation, and re-enters it when resumed.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncStatusContinuation extends ContinuationImpl {

    public ChatMonitor L$0;
    public Object L$1;
    public java.lang.Object result;
    public int label;
    public final ChatMonitor owner;

    public SyncStatusContinuation(ChatMonitor owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        // For example, label 1 turns into -2147483647.
        this.label |= Integer.MIN_VALUE;
        return owner.acquireSyncLock(this);
    }
}
