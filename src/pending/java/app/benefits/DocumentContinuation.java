package app.benefits;

// Coroutine continuation
public final class DocumentContinuation extends bc.c_2 {

    public CreditGrantController holder;

    public Object pendingResult;

    public int resultFlags;

    public final CreditGrantController host;

    public DocumentContinuation(CreditGrantController creditGrantController, bc.c_2 continuation) {
        super(continuation);
        this.host = creditGrantController;
    }

    @Override
    public final Object n(Object result) {
        this.pendingResult = result;
        // The sign bit flags a resumed call so fetchUserPlanTier picks up its saved state.
        this.resultFlags |= Integer.MIN_VALUE;
        return CreditGrantController.fetchUserPlanTier(this.host, this);
    }
}
