package app.voice5;

/**
 * Coroutine body that hands one byte chunk to the session's delayer.
 */
public final class SendAudioBytes extends bc.i_2 implements jc.n_2 {
    public final VoiceprintSession session;
    public final byte[] bytes;

    public SendAudioBytes(VoiceprintSession session, byte[] bytes, Zb.d_2 continuation) {
        super(2, continuation);
        this.session = session;
        this.bytes = bytes;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 scope = (Bd.B_2) obj;
        // Builds a fresh instance bound to the new continuation before running, so the shared one
        // is never resumed twice.
        return ((SendAudioBytes) k((Zb.d_2) obj2, scope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new SendAudioBytes(this.session, this.bytes, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        // The delayer's result is returned as is, so it may be a suspension marker.
        return this.session.delayer.invoke(this.bytes);
    }
}
