package app.cytalio;

import app.diagnostics.AppLogger;

/**
 * Suspend lambda that only logs the sweep state and the basic_text renderer.
 */
public final class ActivitySweepLogAction extends bc.i_2 implements jc.n_2 {
    public final boolean active;

    public ActivitySweepLogAction(boolean active, Zb.d_2 completion) {
        super(2, completion);
        this.active = active;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Bd.B_2 coroutineScope = (Bd.B_2) value;
        ActivitySweepLogAction activitySweepLogAction = (ActivitySweepLogAction) k((Zb.d_2) completion, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        activitySweepLogAction.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        return new ActivitySweepLogAction(this.active, completion);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        // The log line keeps a fixed key=value layout, which may matter to anything that parses
        // these logs.
        AppLogger.INSTANCE.infoState("qbot_activity_sweep active=" + this.active + " renderer=basic_text");
        return Vb.r_2.a;
    }
}
