package app.ui;

/**
 * Drag-end handler that either snaps the width to one of two values or calls onSwipe, then always
 * clears animating.
 */
public final class DragSuspendLambda extends bc.i_2 implements jc.o_2 {
    public float progress;
    public final float maxWidth;
    public final W1.c_2 density;
    public final jc.a_2 onSwipe;
    public final float targetWidth;
    public final O0.a0_2 widthState;
    public final O0.a0_2 animating;
    public final O0.a0_2 directionState;

    public DragSuspendLambda(float f10, W1.c_2 density, jc.a_2 actionCallback, float f11, O0.a0_2 mutableState, O0.a0_2 mutableState2, O0.a0_2 mutableState3, Zb.d_2 continuation) {
        super(3, continuation);
        this.maxWidth = f10;
        this.density = density;
        this.onSwipe = actionCallback;
        this.targetWidth = f11;
        this.widthState = mutableState;
        this.animating = mutableState2;
        this.directionState = mutableState3;
    }

    @Override
    public final Object h(Object obj, Object p2, Object p3) {
        Bd.B_2 coroutineScope = (Bd.B_2) obj;
        float floatValue = ((Number) p2).floatValue();
        Zb.d_2 continuation = (Zb.d_2) p3;
        DragSuspendLambda newLambda = new DragSuspendLambda(maxWidth, density, onSwipe, targetWidth, widthState, animating, directionState, continuation);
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
        O0.a0_2 mutableState = this.widthState;
        W1.f_2 value = (W1.f_2) mutableState.getValue();
        float dpValue = this.maxWidth;
        // A null width falls back to maxWidth.
        float value2 = value != null ? value.a : dpValue;
        float surfaceDivider = density.l0(DismissThresholds.minItemWidth);
        // Snap to one of the two widths unless a fast drag should dismiss.
        if (Float.compare(value2, dpValue * 0.5F) > 0
                && (!((Boolean) animating.getValue()) || !(f10 > surfaceDivider) || Float.compare(value2, dpValue) > 0)
        ) {
            float f11 = this.targetWidth;
            // The snap point is the midpoint. For example, with maxWidth 300 and targetWidth 100,
            // a width above 200 snaps to 100 and anything else snaps to 300.
            Boolean gt = Float.compare(value2, (dpValue + f11) / 2) > 0;
            directionState.setValue(gt);
            mutableState.setValue(((Boolean) directionState.getValue()).booleanValue() ? new W1.f_2(f11) : new W1.f_2(dpValue));
        } else {
            onSwipe.invoke();
        }
        // animating is cleared on both paths.
        animating.setValue(Boolean.FALSE);
        return Vb.r_2.a;
    }

}
