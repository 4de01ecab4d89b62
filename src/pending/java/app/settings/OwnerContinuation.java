package app.settings;

import java.io.Serializable;

/**
 * Suspension state for UsageViewModel.fetchUsage; resuming re-enters it with this object.
 */
public final class OwnerContinuation extends bc.c_2 {
    public Serializable savedState;
    public final UsageViewModel viewModel;
    public UsageViewModel owner;
    public int index;
    public int resultState;
    public Object result;

    public OwnerContinuation(UsageViewModel viewModel, bc.c_2 continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit marks the continuation as resumed so fetchUsage reuses it instead of
        // wrapping it again.
        this.resultState |= Integer.MIN_VALUE;
        return viewModel.fetchUsage(null, this);
    }
}
