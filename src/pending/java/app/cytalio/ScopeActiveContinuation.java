package app.cytalio;

/**
 * Resume state for ensureScopeActive.
 */
public final class ScopeActiveContinuation extends bc.c_2 {
    public Object result;
    public int labelBits;
    public final QbotRepository2 owner;

    public ScopeActiveContinuation(QbotRepository2 owner, bc.c_2 completion) {
        this.owner = owner;
        super(completion);
    }

    @Override
    public final Object n(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.ensureScopeActive(this);
    }
}
