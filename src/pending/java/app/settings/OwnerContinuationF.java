package app.settings;

/**
 * Suspension state for the static UsageViewModel.handleUsageResponse.
 */
public final class OwnerContinuationF extends bc.c_2 {
    public int label;
    public int resultState;
    public Object result;

    public OwnerContinuationF(Zb.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit flags resumption so the callee picks up this frame.
        this.resultState |= Integer.MIN_VALUE;
        return UsageViewModel.handleUsageResponse(null, 0, null, this);
    }
}
