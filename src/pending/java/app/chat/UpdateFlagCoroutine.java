package app.chat;

public final class UpdateFlagCoroutine extends bc.i_2 implements jc.n_2 {

    public Object preferences;

    public final H2.e_2 key;

    public UpdateFlagCoroutine(H2.e_2 key, Zb.d_2 continuation) {
        this.key = key;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        UpdateFlagCoroutine updateFlagCoroutine = (UpdateFlagCoroutine) k((Zb.d_2) continuation, (H2.b_2) receiver);
        Vb.r_2 unit = Vb.r_2.a;
        updateFlagCoroutine.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object receiver) {
        UpdateFlagCoroutine updateFlagCoroutine = new UpdateFlagCoroutine(this.key, continuation);
        updateFlagCoroutine.preferences = receiver;
        return updateFlagCoroutine;
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        // Stores true under the key.
        ((H2.b_2) this.preferences).d(this.key, Boolean.TRUE);
        return Vb.r_2.a;
    }
}
