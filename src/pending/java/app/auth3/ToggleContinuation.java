package app.auth3;

/**
 * Suspend lambda of arity 2 that returns the Boolean it was given.
 */
public final class ToggleContinuation extends bc.i_2 implements jc.n_2 {
    public boolean enabled;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Boolean, or the cast throws.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        // Builds a fresh instance holding the flag, then runs it with the unit value.
        ToggleContinuation toggleContinuation = (ToggleContinuation) k((Zb.d_2) obj2, Boolean.valueOf(booleanValue));
        Object unit = Vb.r_2.a;
        return toggleContinuation.n(unit);
    }

    public ToggleContinuation(int arity, Zb.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object n(Object obj) {
        // Throws if obj is a failure result before the flag is returned.
        V6.g_2.H(obj);
        return Boolean.valueOf(this.enabled);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        ToggleContinuation toggleContinuation = new ToggleContinuation(2, continuation);
        toggleContinuation.enabled = booleanValue;
        return toggleContinuation;
    }
}
