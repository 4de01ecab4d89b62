/*
 * Frame for HistoryCache.handoffs that keeps a flag and a long value across a suspension.
 */
package app.session3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PollContinuation extends ContinuationImpl {
    public HistoryCache owner;
    public boolean enabled;
    public long details;
    public Object folder;
    public int label;
    public final HistoryCache this$0;

    public PollContinuation(HistoryCache repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.folder = $result;
        // Marks a resume in the sign bit of label before handoffs is re-entered with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handoffs(false, this);
    }
}
