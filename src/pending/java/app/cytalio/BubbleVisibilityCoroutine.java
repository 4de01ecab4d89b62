package app.cytalio;

/**
 * Side effect that hides the bubble and animates it out by offset.
 */
public final class BubbleVisibilityCoroutine extends bc.i_2 implements jc.n_2 {
    public final boolean hideRequested;
    public final int offset;
    public final O0.a0_2 pendingState;
    public final O0.a0_2 visibleState;
    public final O0.f0_2 animator;

    public BubbleVisibilityCoroutine(boolean z, int i, O0.a0_2 state, O0.a0_2 state2, O0.f0_2 floatState, Zb.d_2 continuationImpl) {
        super(2, continuationImpl);
        this.hideRequested = z;
        this.offset = i;
        this.pendingState = state;
        this.visibleState = state2;
        this.animator = floatState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        BubbleVisibilityCoroutine coroutine = (BubbleVisibilityCoroutine) k((Zb.d_2) obj2, (Bd.B_2) obj);
        Vb.r_2 unit = Vb.r_2.a;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        O0.a0_2 state = this.visibleState;
        O0.f0_2 animator = this.animator;
        return new BubbleVisibilityCoroutine(this.hideRequested, this.offset, this.pendingState, state, animator, continuation);
    }

    @Override
    public final Object n(Object obj) {
        Bd.i0_2 job;
        Bd.i0_2 job2;
        V6.g_2.H(obj);
        // When hide is not requested, the pending job is cancelled and visibility cleared first,
        // so the next check always animates.
        if (!this.hideRequested) {
            job2 = (Bd.i0_2) this.pendingState.getValue();
            if (job2 != null) {
                job2.a(null);
            }
            this.visibleState.setValue(Boolean.FALSE);
        }
        if (!((Boolean) this.visibleState.getValue()).booleanValue()) {
            job = (Bd.i0_2) this.pendingState.getValue();
            // The animation is skipped while a pending job is still active, so it does not fight a
            // running show.
            if (job == null || !job.b()) {
                this.animator.h((float) this.offset);
            }
        }
        return Vb.r_2.a;
    }
}
