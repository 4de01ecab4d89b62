/*
 * Saved frame for UsageViewModel.retryFetchUsage, with a second view model slot; resuming stores
 * the result, sets resultState's sign bit and calls retryFetchUsage with this frame.
 */
package app.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuationG extends ContinuationImpl {
    public final UsageViewModel usageViewModel;
    public UsageViewModel owner;
    public int resultState;
    public Object result;

    public OwnerContinuationG(UsageViewModel usageViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.usageViewModel = usageViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return usageViewModel.retryFetchUsage(this);
    }
}
