package app.ui;

public final class StateCollector extends bc.i_2 implements jc.n_2 {
    public final O0.a0_2 stateFlow;
    public final O0.b1_2 valueState;

    /**
     * Coroutine block with two parameters; the continuation goes to the superclass.
     */
    public StateCollector(O0.a0_2 mutableState, O0.b1_2 readableState, Zb.d_2 continuation) {
        super(2, continuation);
        this.stateFlow = mutableState;
        this.valueState = readableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 continuation = (Bd.B_2) obj;
        return ((StateCollector) k((Zb.d_2) obj2, continuation)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new StateCollector(this.stateFlow, this.valueState, continuation);
    }

    /**
     * Reads the current callback and boolean at run time and calls the callback with that boolean.
     */
    @Override
    public final Object n(Object $result) {
        V6.g_2.H($result);
        jc.k_2 invoke = (jc.k_2) this.stateFlow.getValue();
        boolean booleanValue = ((Boolean) this.valueState.getValue()).booleanValue();
        Boolean valueOf = Boolean.valueOf(booleanValue);
        invoke.invoke(valueOf);
        return Vb.r_2.a;
    }
}
