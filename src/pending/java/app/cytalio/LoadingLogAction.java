package app.cytalio;

import app.diagnostics.AppLogger;

/**
 * Suspend lambda that only logs whether loading is active and does no other work.
 */
public final class LoadingLogAction extends bc.i_2 implements jc.n_2 {
    public final boolean active;

    public LoadingLogAction(boolean active, Zb.d_2 completion) {
        super(2, completion);
        this.active = active;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Bd.B_2 coroutineScope = (Bd.B_2) value;
        // A fresh copy is built for each call so that the captured flag travels with the new
        // completion.
        LoadingLogAction loadingLogAction = (LoadingLogAction) k((Zb.d_2) completion, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        loadingLogAction.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        return new LoadingLogAction(this.active, completion);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        AppLogger.INSTANCE.infoState("qbot_activity_loading active=" + this.active);
        return Vb.r_2.a;
    }
}
