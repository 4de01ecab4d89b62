package app.chat;

import app.diagnostics.AppLogger;

/**
 * Warns once per launch when the approval stack inset was clamped; does nothing when disabled.
 */
public final class InsetClampLogJob extends bc.i_2
        implements jc.n_2 {
    public final boolean enabled;
    public final Scope2 slot;
    public final float safeDp;
    public final O0.b1_2 widthState;

    public InsetClampLogJob(boolean enabled, Scope2 slot,
            float safeDp, O0.b1_2 widthState,
            Zb.d_2 continuation) {
        this.enabled = enabled;
        this.slot = slot;
        this.safeDp = safeDp;
        this.widthState = widthState;
        super(2, continuation);
    }

    @Override
    @SuppressWarnings("UNUSED_PARAMETER")
    public Object invoke(Object scope,
            Object $completion) {
        return ((InsetClampLogJob) k((Zb.d_2) $completion,
                (Bd.B_2) scope)).n(Vb.r_2.a);
    }

    @Override
    public Zb.d_2 k(Zb.d_2 $completion,
            Object value) {
        return new InsetClampLogJob(enabled, slot,
                safeDp, widthState, $completion);
    }

    @Override
    public Object n(Object value) {
        V6.g_2.H(value);
        if (enabled) {
            String slotName = slot.name();
            i0.u_2 curve = ApprovalAnimations.easeCurve;
            // Reports the raw width value against safeDp, e.g. rawDp=412.0 safeDp=360.0.
            String str = "approval_stack_inset_clamped slot=" + slotName
                    + " rawDp=" + ((W1.f_2) widthState.getValue()).a + " safeDp=" + safeDp;
            AppLogger.warnApp(str);
        }
        return Vb.r_2.a;
    }
}
