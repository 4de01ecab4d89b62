/*
 * Saved frame for UsageViewModel.fetchUsage with extra slots for a Serializable, a view model and
 * an index; resuming stores the result, sets resultState's sign bit and calls fetchUsage(null,
 * this).
 */
package app.settings;

import java.io.Serializable;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {
    public Serializable savedState;
    public final UsageViewModel viewModel;
    public UsageViewModel owner;
    public int index;
    public int resultState;
    public Object result;

    public OwnerContinuation(UsageViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return viewModel.fetchUsage(null, this);
    }
}
