package app.chat;

/**
 * Effect coroutine that passes the tag to the callback held in state, unless it was dismissed.
 */
public final class ApplyEffectCoroutine extends bc.i_2 implements jc.n_2 {
    public final boolean $isDismissed;
    public final GuideKind $tag;
    public final O0.a0_2 $tagName$delegate;

    public ApplyEffectCoroutine(boolean z, GuideKind guideKind, O0.a0_2 mutableState, Zb.d_2 continuation) {
        super(2, continuation);
        this.$isDismissed = z;
        this.$tag = guideKind;
        this.$tagName$delegate = mutableState;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ApplyEffectCoroutine(this.$isDismissed, this.$tag, this.$tagName$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body directly in a fresh copy. It does not suspend.
        ApplyEffectCoroutine coroutine = (ApplyEffectCoroutine) k((Zb.d_2) obj2, (Bd.B_2) obj);
        Vb.r_2 unit = Vb.r_2.a;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        if (!this.$isDismissed) {
            O0.A_2 local = ChatLocals.local;
            ((jc.k_2) this.$tagName$delegate.getValue()).invoke(this.$tag);
        }
        return Vb.r_2.a;
    }
}
