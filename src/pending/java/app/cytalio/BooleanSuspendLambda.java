package app.cytalio;

/**
 * Suspend lambda that returns the Boolean it was given.
 */
public final class BooleanSuspendLambda extends bc.i_2 implements jc.n_2 {
    public boolean result;

    public BooleanSuspendLambda(int arity, Zb.d_2 completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Boolean bool = (Boolean) value;
        bool.booleanValue();
        return ((BooleanSuspendLambda) k((Zb.d_2) completion, bool)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        // The copy is always built with arity 2, whatever arity the original had.
        BooleanSuspendLambda booleanSuspendLambda = new BooleanSuspendLambda(2, completion);
        booleanSuspendLambda.result = ((Boolean) value).booleanValue();
        return booleanSuspendLambda;
    }

    @Override
    public final Object n(Object outcome) {
        V6.g_2.H(outcome);
        return Boolean.valueOf(this.result);
    }
}
