/*
 * Saved frame for PlanFetcher.fetchAccountPlan; resuming stores the incoming result, sets the sign
 * bit of resultState and calls fetchAccountPlan again with this frame.
 */
package app.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClientLoadContinuation extends ContinuationImpl {
    public final app.plans.PlanFetcher client;
    public int resultState;
    public Object result;

    public ClientLoadContinuation(app.plans.PlanFetcher planFetcher, ContinuationImpl continuation) {
        super(continuation);
        this.client = planFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return client.fetchAccountPlan(this);
    }
}
