package app.ui;

/**
 * Recomposition callback for HeroText that captures every argument, so the call can be replayed
 * with exactly the values it was first given.
 */
public final class StyledContentLambda implements jc.n_2 {
    public final String text;
    public final long seed;
    public final boolean enabled;
    public final a1.r_2 style;
    public final int flags;

    public StyledContentLambda(String s, long j, boolean z, a1.r_2 style, int flags) {
        this.text = s;
        this.seed = j;
        this.enabled = z;
        this.style = style;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        ((Number) obj2).intValue();
        // Sets the low bit of the stored flags before forwarding them, so the replayed call is
        // marked as forced.
        int changedFlags = O0.b_2.K(this.flags | 1);
        LoginHeroLogo.HeroText(this.text, this.seed, this.enabled, this.style, composer, changedFlags);
        return Vb.r_2.a;
    }
}
