package app.cytalio;

/**
 * Side effect that moves the scroller to target only when its index differs.
 */
public final class SettingSyncCoroutine extends bc.i_2 implements jc.n_2 {
    public final SpringScroller holder;
    public final int target;

    public SettingSyncCoroutine(SpringScroller springScroller, int i, Zb.d_2 continuationImpl) {
        super(2, continuationImpl);
        this.holder = springScroller;
        this.target = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SettingSyncCoroutine coroutine = (SettingSyncCoroutine) k((Zb.d_2) obj2, (Bd.B_2) obj);
        Vb.r_2 unit = Vb.r_2.a;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new SettingSyncCoroutine(this.holder, this.target, continuation);
    }

    @Override
    public final Object n(Object obj) {
        int current;
        V6.g_2.H(obj);
        current = this.holder.index.f();
        int i = this.target;
        // Skipping an equal index avoids a reset, e.g. index 3 with target 3 does nothing.
        if (i != current) {
            this.holder.reset(i);
        }
        return Vb.r_2.a;
    }
}
