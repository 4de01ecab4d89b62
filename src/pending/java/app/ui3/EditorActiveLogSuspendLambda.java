package app.ui3;

import app.diagnostics.AppLogger;

/**
 * Suspend block that logs a single info line recording the editor's active flag.
 */
public final class EditorActiveLogSuspendLambda extends bc.i_2 implements jc.n_2 {
    public final boolean active;

    public EditorActiveLogSuspendLambda(boolean z, Zb.d_2 continuation) {
        super(2, continuation);
        this.active = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EditorActiveLogSuspendLambda) k((Zb.d_2) obj2, (Bd.B_2) obj)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new EditorActiveLogSuspendLambda(this.active, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        // The logged line reads like "home_composer_canvas event=editor_active active=true". The
        // prefix text stays fixed, so log searches can match on it.
        StringBuilder sb = new StringBuilder("home_composer_canvas event=editor_active active=");
        sb.append(this.active);
        AppLogger.instance.infoState(sb.toString());
        return Vb.r_2.a;
    }
}
