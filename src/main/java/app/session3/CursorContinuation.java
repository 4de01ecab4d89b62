/*
 * Frame for the static HistoryCache.fetchSyncResult, which receives the owning cache as its first
 * argument.
 */
package app.session3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CursorContinuation extends ContinuationImpl {
    public HistoryCache owner;
    public int count;
    public long request;
    public long details;
    public Object link;
    public int label;
    public final HistoryCache this$0;

    public CursorContinuation(HistoryCache conversationSync, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = conversationSync;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.link = $result;
        // The sign bit of label marks a resume, and link keeps the value that the awaited call
        // delivered.
        this.label |= Integer.MIN_VALUE;
        return HistoryCache.fetchSyncResult(this.this$0, null, this);
    }
}
