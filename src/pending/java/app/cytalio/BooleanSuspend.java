package app.cytalio;

/**
 * Suspend lambda that returns the Boolean it receives.
 */
public final class BooleanSuspend extends bc.i_2 implements jc.n_2 {
    public boolean result;

    public BooleanSuspend(int arity, Zb.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Boolean value = (Boolean) o;
        // Unboxing here throws on a null Boolean.
        value.booleanValue();
        return ((BooleanSuspend) this.k((Zb.d_2) o1, value)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object o) {
        BooleanSuspend next = new BooleanSuspend(2, continuation);
        // The argument is unboxed, so a null value throws.
        next.result = (Boolean) o;
        return next;
    }

    @Override
    public final Object n(Object o) {
        V6.g_2.H(o);
        return this.result;
    }
}
