package app.chat;

import app.core2.HashCombiner;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;

/**
 * Coroutine body that logs which composer surface is shown.
 */
public final class ComposerSurfaceLogTask extends bc.i_2 implements jc.n_2 {
    public final boolean floating;

    public ComposerSurfaceLogTask(boolean floating, Zb.d_2 completion) {
        super(2, completion);
        this.floating = floating;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ComposerSurfaceLogTask task = (ComposerSurfaceLogTask) k((Zb.d_2) completion, scope);
        Vb.r_2 unit = Vb.r_2.a;
        task.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        return new ComposerSurfaceLogTask(this.floating, completion);
    }

    @Override
    public final Object n(Object result) {
        // Rethrows a failure carried in the resume result before logging.
        V6.g_2.H(result);
        // The value logged is the negation of the floating field.
        String msg = HashCombiner.combine("composer_surface floating=", "message", !this.floating);
        AppLogger.log(LogLevel.INFO, "Acme.State", msg, null);
        return Vb.r_2.a;
    }
}
