/*
 * Resumption state for CreditCampaignController.onSheetAppeared. Resuming saves the result and
 * re-enters that method with this object.
 */
package app.benefits;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Coroutine continuation
public final class FlowContinuation extends ContinuationImpl {

    public CreditCampaignController stateHolder;

    public int pendingIndex;

    public Object result;

    public int continuationFlags;

    public final CreditCampaignController host;

    public FlowContinuation(CreditCampaignController creditCampaignController, ContinuationImpl continuation) {
        super(continuation);
        this.host = creditCampaignController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption for onSheetAppeared rather than a fresh call.
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.host.onSheetAppeared(this);
    }
}
