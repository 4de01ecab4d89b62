package app.ui3;

/**
 * Drag-end handler: dismisses when the offset or its short velocity projection passes its negative
 * threshold, otherwise animates the offset back.
 */
public final class SwipeDismissEffect extends bc.i_2 implements jc.o_2 {
    public float velocity;
    public final float offsetThreshold;
    public final float projectedThreshold;
    public final jc.a_2 onDismiss;
    public final Bd.B_2 scope;
    public final O0.f0_2 offset;
    public final O0.a0_2 animationJob;

    public SwipeDismissEffect(float offsetThreshold, float projectedThreshold, jc.a_2 onDismiss, Bd.B_2 scope, O0.f0_2 offset, O0.a0_2 animationJob, Zb.d_2 continuation) {
        this.offsetThreshold = offsetThreshold;
        this.projectedThreshold = projectedThreshold;
        this.onDismiss = onDismiss;
        this.scope = scope;
        this.offset = offset;
        this.animationJob = animationJob;
        super(3, continuation);
    }

    @Override
    public final Object h(Object obj, Object obj2, Object obj3) {
        float floatValue = ((Number) obj2).floatValue();
        Zb.d_2 continuation = (Zb.d_2) obj3;
        // Each drag end runs on a fresh copy carrying its own velocity, so concurrent ends do not
        // share state.
        SwipeDismissEffect swipeDismissEffect = new SwipeDismissEffect(this.offsetThreshold, this.projectedThreshold, this.onDismiss, this.scope, this.offset, this.animationJob, continuation);
        swipeDismissEffect.velocity = floatValue;
        Vb.r_2 unit = Vb.r_2.a;
        swipeDismissEffect.n(unit);
        return unit;
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        float velocity = this.velocity;
        O0.f0_2 g = this.offset;
        // offset projected a short way along the release velocity
        float f = 0.08f * velocity + g.f();
        // Thresholds are negated because dismissal is toward negative offsets; reaching either
        // limit is enough.
        if (!(g.f() <= -this.offsetThreshold) && !(f <= -this.projectedThreshold)) {
            O0.a0_2 mutableState = this.animationJob;
            Bd.i0_2 value = (Bd.i0_2) mutableState.getValue();
            // Cancel any running animation before starting another so only one drives the offset.
            if (value != null) {
                value.a(null);
            }
            ProgressAnimation progressAnimation = new ProgressAnimation(velocity, g, null);
            mutableState.setValue(Bd.F_2.A(this.scope, null, null, progressAnimation, 3));
        } else {
            this.onDismiss.invoke();
        }
        return Vb.r_2.a;
    }
}
