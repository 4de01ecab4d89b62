package app.session3;

public final class ResultWrapContinuation extends bc.c_2 {

    public Object input;
    public int state;

    public ResultWrapContinuation(Zb.d_2 continuation) {
        super(continuation);
    }

    /**
     * Suspension passes through untouched; any other outcome is wrapped before it is returned.
     */
    @Override
    public Object n(Object input) {
        this.input = input;
        // the sign bit marks a resumed call
        state |= Integer.MIN_VALUE;
        Object result = Td.l_2.H(null, this);
        if (result == ac.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return new Vb.m_2(result);
    }
}
