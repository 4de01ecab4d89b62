package app.feedback;

/**
 * Coroutine that calls q() on the source it captured.
 */
public final class ConsumeSourceCoroutine extends bc.i_2 implements jc.n_2 {
    public Object source;

    public ConsumeSourceCoroutine(int i, Zb.d_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConsumeSourceCoroutine) k((Zb.d_2) obj2, obj)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        ConsumeSourceCoroutine consumeSourceCoroutine = new ConsumeSourceCoroutine(2, continuation);
        // The argument is kept in this new instance so that n can use it.
        consumeSourceCoroutine.source = obj;
        return consumeSourceCoroutine;
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        // The source must be an ae.l_2, or a ClassCastException is thrown.
        return ((ae.l_2) this.source).q();
    }
}
