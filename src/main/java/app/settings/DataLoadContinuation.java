/*
 * Suspended-call state for PlanFetcher.fetchPlan: the value a resume delivers is stored in result,
 * and fetchPlan is called again with this object as its continuation.
 */
package app.settings;

import app.plans.PlanFetcher;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DataLoadContinuation extends ContinuationImpl {
    public int label;
    public final PlanFetcher owner;
    public Object result;

    public DataLoadContinuation(PlanFetcher planFetcher, ContinuationImpl continuation) {
        super(continuation);
        this.owner = planFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption under the coroutine convention and keeps the state
        // number in the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchPlan(this);
    }
}
