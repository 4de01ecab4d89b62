package app.cytalio;

/**
 * Resume state for withOwnerCheck, which is called with a null argument because its inputs come
 * from here.
 */
public final class OwnerCheckContinuation extends bc.c_2 {
    public Object result;
    public int labelBits;
    public final QbotAuxiliaryCache owner;

    public OwnerCheckContinuation(QbotAuxiliaryCache owner, bc.c_2 completion) {
        this.owner = owner;
        super(completion);
    }

    @Override
    public final Object n(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.withOwnerCheck(null, this);
    }
}
