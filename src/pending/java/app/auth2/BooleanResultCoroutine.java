package app.auth2;

/**
 * Suspend block that simply yields the boolean it was created with.
 */
public final class BooleanResultCoroutine extends bc.i_2 implements jc.n_2 {
    public boolean result;

    public BooleanResultCoroutine(int arity, Zb.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unboxes and reboxes, so a null argument throws instead of passing through.
        return ((BooleanResultCoroutine) k((Zb.d_2) obj2, Boolean.valueOf(((Boolean) obj).booleanValue()))).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        BooleanResultCoroutine booleanResultCoroutine = new BooleanResultCoroutine(2, continuation);
        booleanResultCoroutine.result = ((Boolean) obj).booleanValue();
        return booleanResultCoroutine;
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        return Boolean.valueOf(result);
    }
}
