package app.session3;

public final class BooleanFlagSuspend
        extends bc.i_2
        implements jc.n_2 {

    public boolean value;

    public BooleanFlagSuspend(int arity, Zb.d_2 continuation) {
        super(arity, continuation);
    }

    /**
     * Unboxes the flag first, so a null argument fails with a NullPointerException before any
     * frame is built.
     */
    @Override
    public Object invoke(Object arg, Object continuation) {
        boolean flag = (Boolean) arg;
        return ((BooleanFlagSuspend) k((Zb.d_2) continuation, flag)).n(Vb.r_2.a);
    }

    @Override
    public Zb.d_2 k(Zb.d_2 continuation, Object value) {
        BooleanFlagSuspend suspend = new BooleanFlagSuspend(2, continuation);
        suspend.value = (Boolean) value;
        return suspend;
    }

    @Override
    public Object n(Object result) {
        V6.g_2.H(result);
        return value;
    }
}
