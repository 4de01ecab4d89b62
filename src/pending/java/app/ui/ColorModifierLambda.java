package app.ui;

/**
 * Recomposition callback for ProfileBiography. The flags get the low bit set, while index is
 * forwarded raw.
 */
public final class ColorModifierLambda implements jc.n_2 {
    public final long color;
    public final a1.r_2 colors;
    public final int flags;
    public final int index;

    public ColorModifierLambda(long j, a1.r_2 modifier2, int i10, int i11) {
        this.color = j;
        this.colors = modifier2;
        this.flags = i10;
        this.index = i11;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        ((Number) obj2).intValue();
        int updateChangedFlags = O0.b_2.K(this.flags | 1);
        LoginHeroLogo.ProfileBiography(this.color, this.colors, composer, updateChangedFlags, this.index);
        return Vb.r_2.a;
    }
}
