package app.voice6;

import app.diagnostics.AppLogger;
import app.navigation.NavigationEntry;

/**
 * One-shot coroutine that runs when the history detail has no conversation id: it logs the event
 * and pops the entry, leaving the screen.
 */
public final class HistoryMissingIdEffect extends bc.i_2 implements jc.n_2 {

    public final NavigationEntry history;

    public HistoryMissingIdEffect(NavigationEntry backStackEntry, Zb.d_2 continuation) {
        super(2, continuation);
        this.history = backStackEntry;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The coroutine scope arrives first and the continuation second; k takes them in the
        // opposite order.
        return ((HistoryMissingIdEffect) this.k((Zb.d_2) object2, (Bd.B_2) object)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object object) {
        // A fresh instance per run, so each start gets its own continuation and the same
        // back-stack entry.
        return new HistoryMissingIdEffect(this.history, continuation);
    }

    @Override
    public final Object n(Object object) {
        // Rethrows if the resumed result is a failure, before any side effect happens.
        V6.g_2.H(object);
        AppLogger.instance.infoNav("voice_history_detail_missing_id_pop");
        // Logging comes before the pop, so the event is recorded even if pop throws.
        this.history.pop();
        return Vb.r_2.a;
    }
}
