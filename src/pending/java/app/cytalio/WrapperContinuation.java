package app.cytalio;

/**
 * Suspension state for ListUtils.resolve, keeping key across suspension.
 */
public final class WrapperContinuation extends bc.c_2 {
    public Object result;
    public int mask;
    public String key;

    public WrapperContinuation(Zb.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Flags resumption so resolve continues rather than restarts.
        this.mask |= Integer.MIN_VALUE;
        return ListUtils.resolve(null, null, this);
    }
}
