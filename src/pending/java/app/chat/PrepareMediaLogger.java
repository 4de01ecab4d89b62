package app.chat;

import app.startup2.TextUtils2;
import app.diagnostics.AppLogger;

public final class PrepareMediaLogger extends bc.i_2 implements jc.n_2 {

    public final boolean isAudio;

    public PrepareMediaLogger(boolean isAudio, Zb.d_2 continuation) {
        this.isAudio = isAudio;
        // The field is set before the super call so it is already in place if the superclass
        // constructor reads it.
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        // A fresh instance is built through k for each call, so one instance is never resumed
        // twice.
        PrepareMediaLogger logger = (PrepareMediaLogger) k((Zb.d_2) continuation, (Bd.B_2) receiver);
        Vb.r_2 unit = Vb.r_2.a;
        logger.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object value) {
        return new PrepareMediaLogger(this.isAudio, continuation);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        // Only the kind changes between calls, and autoplay is always reported as false.
        String message = TextUtils2.concatTriple("artifact-media event=prepare_start kind=", this.isAudio ? "audio" : "video", " autoplay=false", "message");
        // The prefix checks have no effect; the message is always logged.
        if (zd.q_2.b0(message, "technical_event ", false) || zd.q_2.b0(message, "technical_telemetry ", false) || zd.q_2.b0(message, "telemetry stage=debug_upload_blocked ", false)) {
        }
        // The tag is fixed, so these lines can be filtered apart from other logs.
        AppLogger.logger.log("Alnevio.App", message, null);
        return Vb.r_2.a;
    }
}
