package app.voice6;

import app.diagnostics.AppLogger;

/**
 * Logs the embedded header owner once per launch, and only in text mode; otherwise it does
 * nothing.
 */
public final class EmbeddedHeaderEffect extends bc.i_2 implements jc.n_2 {
    public final boolean textMode;

    public EmbeddedHeaderEffect(boolean textMode, Zb.d_2 continuation) {
        super(2, continuation);
        this.textMode = textMode;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((EmbeddedHeaderEffect) this.k((Zb.d_2) object2, (Bd.B_2) object)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object object) {
        // A new instance carries the same flag, so a relaunch logs again if text mode is still on.
        return new EmbeddedHeaderEffect(this.textMode, continuation);
    }

    @Override
    public final Object n(Object object) {
        V6.g_2.H(object);
        if (this.textMode) {
            AppLogger.instance.infoVoice("voice_embedded_header mode=text owner=voice");
        }
        return Vb.r_2.a;
    }
}
