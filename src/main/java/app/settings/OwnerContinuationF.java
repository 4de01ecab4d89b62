/*
 * Saved frame for the static UsageViewModel.handleUsageResponse; resuming stores the result, sets
 * resultState's sign bit and calls it with null, 0, null and this frame.
 */
package app.settings;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuationF extends ContinuationImpl {
    public int label;
    public int resultState;
    public Object result;

    public OwnerContinuationF(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return UsageViewModel.handleUsageResponse(null, 0, null, this);
    }
}
