/*
 * Saved frame for PlanFetcher.fetchPlan with a second fetcher slot; resuming stores the result,
 * sets resultState's sign bit and re-enters fetchPlan with this frame.
 */
package app.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClientContinuation extends ContinuationImpl {
    public final app.plans.PlanFetcher fetcher;
    public app.plans.PlanFetcher planFetcher;
    public int resultState;
    public Object result;

    public ClientContinuation(app.plans.PlanFetcher planFetcher, ContinuationImpl continuation) {
        super(continuation);
        this.fetcher = planFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return fetcher.fetchPlan(this);
    }
}
