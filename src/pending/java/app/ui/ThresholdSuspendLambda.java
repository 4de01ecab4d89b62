package app.ui;

/**
 * Drag-end handler. It collapses expanded, then either calls onFinished or resets the offset to 0.
 */
public final class ThresholdSuspendLambda extends bc.i_2 implements jc.o_2 {
    public float progress;
    public final W1.c_2 density;
    public final jc.a_2 onFinished;
    public final O0.a0_2 expanded;
    public final O0.a0_2 offsetState;

    public ThresholdSuspendLambda(W1.c_2 density, jc.a_2 actionCallback, O0.a0_2 mutableState, O0.a0_2 mutableState2, Zb.d_2 continuation) {
        super(3, continuation);
        this.density = density;
        this.onFinished = actionCallback;
        this.expanded = mutableState;
        this.offsetState = mutableState2;
    }

    @Override
    public final Object h(Object obj, Object p2, Object p3) {
        Bd.B_2 coroutineScope = (Bd.B_2) obj;
        float floatValue = ((Number) p2).floatValue();
        Zb.d_2 continuation = (Zb.d_2) p3;
        ThresholdSuspendLambda newLambda = new ThresholdSuspendLambda(density, onFinished, expanded, offsetState, continuation);
        // The release velocity is stored on the new instance so that n can read it as progress.
        newLambda.progress = floatValue;
        Vb.r_2 unit = Vb.r_2.a;
        newLambda.n(unit);
        return unit;
    }

    @Override
    public final Object n(Object p2) {
        V6.g_2.H(p2);
        float f10 = this.progress;
        float minItemWidth = DismissThresholds.minItemWidth;
        // expanded is cleared on every release, before the threshold is checked.
        expanded.setValue(Boolean.FALSE);
        O0.a0_2 mutableState = this.offsetState;
        float floatValue = ((Number) mutableState.getValue()).floatValue();
        W1.c_2 densityScope = this.density;
        // Finish when dragged far enough or released fast enough; otherwise reset the offset.
        if (!(floatValue >= densityScope.l0(64)) && (!(((Number) mutableState.getValue()).floatValue() > 0.0F) || !(f10 > densityScope.l0(DismissThresholds.minItemWidth)))) {
            mutableState.setValue(0.0F);
        } else {
            onFinished.invoke();
        }
        return Vb.r_2.a;
    }

}
