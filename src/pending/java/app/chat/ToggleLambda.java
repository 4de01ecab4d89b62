package app.chat;

/**
 * Recomposition callback for renderCode.
 */
public final class ToggleLambda implements jc.n_2 {
    public final int actionKind;
    public final String $text;
    public final boolean $enabled;

    public ToggleLambda(int i, int actionKind, String str, boolean z) {
        this.actionKind = actionKind;
        this.$text = str;
        this.$enabled = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int actionKind = this.actionKind;
        O0.p_2 c = (O0.p_2) obj;
        ((Integer) obj2).getClass();
        switch (actionKind) {
            case 0:
                // Bit 1 forces recomposition; both branches are identical.
                MarkdownUtils.renderCode(O0.b_2.K(1), c, this.$text, this.$enabled);
                return Vb.r_2.a;
            default:
                MarkdownUtils.renderCode(O0.b_2.K(1), c, this.$text, this.$enabled);
                return Vb.r_2.a;
        }
    }
}
