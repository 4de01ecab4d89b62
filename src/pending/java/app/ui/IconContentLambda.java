package app.ui;

/**
 * Recomposition callback for LoginHeroButton. The int given to the constructor is never stored.
 */
public final class IconContentLambda implements jc.n_2 {
    public final jc.a_2 onClick;
    public final a1.r_2 colors;
    public final IconShape shape;
    public final long background;

    public IconContentLambda(jc.a_2 actionCallback, a1.r_2 modifier2, IconShape iconShape, long j, int i10) {
        this.onClick = actionCallback;
        this.colors = modifier2;
        this.shape = iconShape;
        this.background = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        ((Number) obj2).intValue();
        // The flags are always K(1), whatever int was passed to the constructor.
        int updateChangedFlags = O0.b_2.K(1);
        LoginHeroLogo.LoginHeroButton(this.onClick, this.colors, this.shape, this.background, composer, updateChangedFlags);
        return Vb.r_2.a;
    }
}
