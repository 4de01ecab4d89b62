package app.chat;

/**
 * Recomposition callback for renderStyled; both branches are identical.
 */
public final class ComposeContentLambda implements jc.n_2 {
    public final int actionKind;
    public final String $text;
    public final a1.r_2 $modifier;
    public final boolean $enabled;
    public final boolean $checked;
    public final K1.S_2 $colors;
    public final int $$changed;
    public final int $$default;

    public ComposeContentLambda(String str, a1.r_2 modifier, boolean z, boolean z2, K1.S_2 colors, int i, int i2, int actionKind) {
        this.actionKind = actionKind;
        this.$text = str;
        this.$modifier = modifier;
        this.$enabled = z;
        this.$checked = z2;
        this.$colors = colors;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.actionKind) {
            case 0:
                O0.p_2 c = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                // The | 1 sets the force-recompose bit in the caller's changed flags before they
                // are passed on.
                int changed = O0.b_2.K(this.$$changed | 1);
                MarkdownUtils.renderStyled(this.$text, this.$modifier, this.$enabled, this.$checked, this.$colors, c, changed, this.$$default);
                return Vb.r_2.a;
            default:
                O0.p_2 c2 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                int changed2 = O0.b_2.K(this.$$changed | 1);
                MarkdownUtils.renderStyled(this.$text, this.$modifier, this.$enabled, this.$checked, this.$colors, c2, changed2, this.$$default);
                return Vb.r_2.a;
        }
    }
}
