package app.voice6;

/**
 * Suspend lambda that turns the single state flag off only when enabled is true; a false enabled
 * leaves the flag as it is.
 */
public final class ClearStateWhenEnabled extends bc.i_2 implements jc.n_2 {
    public final boolean $enabled;
    public final O0.a0_2 $state;

    public ClearStateWhenEnabled(boolean enabled, O0.a0_2 state, Zb.d_2 completion) {
        super(2, completion);
        this.$enabled = enabled;
        this.$state = state;
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        if (this.$enabled) {
            // reads the shared size value; the result is not used
            float sharedSize = VoiceHistoryMetrics.size;
            // The flag is written unconditionally inside the branch, so repeated runs stay false.
            this.$state.setValue(Boolean.FALSE);
        }

        return Vb.r_2.a;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        return new ClearStateWhenEnabled(this.$enabled, this.$state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ClearStateWhenEnabled)this.k((Zb.d_2)completion, (Bd.B_2)scope)).n(Vb.r_2.a);
    }
}
