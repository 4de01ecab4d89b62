/*
 * Frame for HistoryCache.directoryMore that keeps its query across a suspension.
 */
package app.session3;

import app.model.TurnsQuery;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WindowContinuation extends ContinuationImpl {
    public HistoryCache owner;
    public TurnsQuery response;
    public Object result;
    public int label;
    public final HistoryCache this$0;

    public WindowContinuation(HistoryCache repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Flags a resume in the sign bit of label, with the awaited value in result, then
        // re-enters directoryMore.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.directoryMore(null, false, false, false, this);
    }
}
