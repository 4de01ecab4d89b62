/*
 * Frame for HistoryCache.anchorRequest that carries a query, a sync cache, a timeline item, a flag
 * and an int across suspensions.
 */
package app.session3;

import app.model.TurnsQuery;
import app.model.VmHistorySync;
import app.model.VmTimelineItem;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoCallContinuation extends ContinuationImpl {
    public HistoryCache owner;
    public TurnsQuery query;
    public VmHistorySync cache;
    public VmTimelineItem item;
    public boolean isLoaded;
    public int retryCount;
    public Object result;
    public int label;
    public final HistoryCache this$0;

    public RepoCallContinuation(HistoryCache repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit of label to flag a resume, keeps the resume point in the low bits,
        // then re-enters anchorRequest.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.anchorRequest(null, false, this);
    }
}
