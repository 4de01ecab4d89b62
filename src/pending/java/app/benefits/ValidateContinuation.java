package app.benefits;

// Coroutine continuation
public final class ValidateContinuation extends bc.c_2 {

    public BenefitsCenterViewModel owner;

    public BenefitsCenterScope scope;

    public Object pendingResult;

    public int continuationFlags;

    public final BenefitsCenterViewModel host;

    public ValidateContinuation(BenefitsCenterViewModel benefitsCenterViewModel, Zb.d_2 continuation) {
        super(continuation);
        this.host = benefitsCenterViewModel;
    }

    @Override
    public final Object n(Object result) {
        this.pendingResult = result;
        // The sign bit marks the resume so awaitSession continues instead of starting again.
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.host.awaitSession(null, this);
    }
}
