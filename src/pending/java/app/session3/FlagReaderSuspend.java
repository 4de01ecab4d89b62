package app.session3;

public final class FlagReaderSuspend
        extends bc.i_2
        implements jc.n_2 {

    public boolean value;

    public FlagReaderSuspend(int arity, Zb.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public Object invoke(Object arg, Object continuation) {
        boolean flag = (Boolean) arg;
        return ((FlagReaderSuspend) k((Zb.d_2) continuation, flag)).n(Vb.r_2.a);
    }

    @Override
    public Zb.d_2 k(Zb.d_2 continuation, Object value) {
        FlagReaderSuspend suspend = new FlagReaderSuspend(2, continuation);
        suspend.value = (Boolean) value;
        return suspend;
    }

    /**
     * Returns the flag captured when the frame was built, unchanged.
     */
    @Override
    public Object n(Object result) {
        V6.g_2.H(result);
        return value;
    }
}
