package app.chat;

/**
 * Composable dispatcher; the order of the constructor arguments chooses kind, with label first for
 * kind 1 and enabled first for kind 0.
 */
public final class DispatchInvoker implements jc.n_2 {
    public final int kind;
    public final String label;
    public final boolean enabled;
    public final jc.k_2 callback;

    public DispatchInvoker(String label, boolean enabled, jc.k_2 callback, int placeholder) {
        this.kind = 1;
        this.label = label;
        this.enabled = enabled;
        this.callback = callback;
    }

    public DispatchInvoker(boolean enabled, String label, jc.k_2 callback, int placeholder) {
        this.kind = 0;
        this.enabled = enabled;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            case 0:
                O0.p_2 c0 = (O0.p_2)composer;
                // Lowest changed bit is forced so the callee always recomposes with the captured
                // values.
                int changedFlags = O0.b_2.K(1);
                ChatMessageUtilsKt.RefreshOnResume(changedFlags, c0, this.label, this.callback, this.enabled);
                break;
            default:
                O0.p_2 c1 = (O0.p_2)composer;
                int changedFlags2 = O0.b_2.K(1);
                com.google.android.gms.internal.measurement.v1_2.g(changedFlags2, c1, this.label, this.callback, this.enabled);
                break;
        }
        return Vb.r_2.a;
    }
}
