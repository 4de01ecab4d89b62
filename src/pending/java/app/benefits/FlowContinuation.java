package app.benefits;

// Coroutine continuation
public final class FlowContinuation extends bc.c_2 {

    public CreditCampaignController stateHolder;

    public int pendingIndex;

    public Object result;

    public int continuationFlags;

    public final CreditCampaignController host;

    public FlowContinuation(CreditCampaignController creditCampaignController, bc.c_2 continuation) {
        super(continuation);
        this.host = creditCampaignController;
    }

    @Override
    public final Object n(Object result) {
        this.result = result;
        // Setting the sign bit marks this continuation as resumed, so showSheetIfReady continues
        // from its saved state instead of starting over.
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.host.showSheetIfReady(this);
    }
}
