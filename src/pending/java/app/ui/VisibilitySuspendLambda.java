package app.ui;

/**
 * Arity-3 suspend block whose id picks the behaviour. Case 0 sets visible to TRUE. Any other id
 * cancels the job held in the same state.
 */
public final class VisibilitySuspendLambda extends bc.i_2 implements jc.o_2 {
    public final int id;
    public final O0.a0_2 visible;

    public VisibilitySuspendLambda(O0.a0_2 mutableState, Zb.d_2 continuation, int i10) {
        super(3, continuation);
        this.id = i10;
        this.visible = mutableState;
    }

    @Override
    public final Object h(Object obj, Object obj2, Object obj3) {
        int i10 = this.id;
        Bd.B_2 coroutineScope = (Bd.B_2) obj;
        g1.b_2 offset = (g1.b_2) obj2;
        switch (i10) {
            case 0:
                long value = offset.a;
                Zb.d_2 continuation = (Zb.d_2) obj3;
                VisibilitySuspendLambda newLambda = new VisibilitySuspendLambda(this.visible, continuation, 0);
                Vb.r_2 unit = Vb.r_2.a;
                newLambda.n(unit);
                return unit;
            default:
                long value2 = offset.a;
                Zb.d_2 continuation2 = (Zb.d_2) obj3;
                VisibilitySuspendLambda newLambda2 = new VisibilitySuspendLambda(this.visible, continuation2, 1);
                Vb.r_2 unit2 = Vb.r_2.a;
                newLambda2.n(unit2);
                return unit2;
        }
    }

    @Override
    public final Object n(Object obj) {
        Vb.r_2 unit = Vb.r_2.a;
        O0.a0_2 mutableState = this.visible;
        switch (this.id) {
            case 0:
                // H is run on the incoming result before the state changes, in both branches.
                V6.g_2.H(obj);
                float minItemWidth = DismissThresholds.minItemWidth;
                visible.setValue(Boolean.TRUE);
                return unit;
            default:
                V6.g_2.H(obj);
                // In this branch the state holds a job rather than a Boolean. A null job is simply
                // skipped.
                Bd.i0_2 job = (Bd.i0_2) mutableState.getValue();
                if (job != null) {
                    job.a(null);
                }
                return unit;
        }
    }
}
