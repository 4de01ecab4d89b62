/*
 * Saved state for Metric.fetchItems; both L$0 and this$0 have type Metric.
 */
package app.session2;

import app.keyset.Metric;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchItemsContinuation extends ContinuationImpl {
    public Metric L$0;

    public Object result;

    public int label;

    public final Metric this$0;

    public FetchItemsContinuation(Metric metric$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = metric$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // fetchItems takes only the continuation, so resuming passes just this frame back to the
        // stored Metric.
        return this.this$0.fetchItems(this);
    }
}
