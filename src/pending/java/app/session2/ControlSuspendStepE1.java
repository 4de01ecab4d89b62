package app.session2;

public final class ControlSuspendStepE1 extends bc.c_2 {

    public Object result;
    public int label;

    @Override
    public final Object n(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        Object obj2 = EnvironmentCatalogCoroutine.invokeSafely(null, this);

        // The suspended marker must be passed back unchanged; only a finished value is wrapped in
        // Vb.m_2.
        if (obj2 == ac.a_2.COROUTINE_SUSPENDED) {
            return obj2;
        }

        return new Vb.m_2(obj2);
    }

    public ControlSuspendStepE1(Zb.d_2 continuation) {
        super(continuation);
    }
}
