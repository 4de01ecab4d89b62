package app.startup2;

import com.alnevio.mobile.MainActivity;

public final class ReportDrawnAction extends bc.i_2
        implements jc.n_2 {
    public final boolean enabled;
    public final MainActivity activity;

    public ReportDrawnAction(
            boolean enabled,
            MainActivity activity,
            Zb.d_2 continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReportDrawnAction) k((Zb.d_2) completion, (Bd.B_2) scope))
                .n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object value) {
        // Each call gets a fresh copy carrying the new continuation.
        return new ReportDrawnAction(enabled, activity, continuation);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        if (enabled) {
            // compareAndSet ensures reportFullyDrawn runs at most once per activity, even if this
            // action runs repeatedly.
            if (activity.fullyDrawnReported.compareAndSet(false, true)) {
                activity.reportFullyDrawn();
            }
        }
        return Vb.r_2.a;
    }
}
