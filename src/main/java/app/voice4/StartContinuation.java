/*
 * State of a suspended PlanFetcher.request call, holding only the resumed result and the label.
 */
package app.voice4;

import app.voice3.PlanFetcher;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PlanFetcher fetcher;

    public StartContinuation(PlanFetcher planFetcher, ContinuationImpl continuation) {
        super(continuation);
        this.fetcher = planFetcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // All four value arguments are null on resumption, and only this continuation is passed.
        return this.fetcher.request(null, null, null, null, this);
    }
}
