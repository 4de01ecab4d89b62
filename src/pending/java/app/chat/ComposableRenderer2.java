package app.chat;

public final class ComposableRenderer2 implements jc.n_2 {
    public final int kind;
    public final String text;
    public final MarkdownCodeActionVisibility visibility;
    public final int flags;

    /**
     * The changed argument is stored as flags, and kind picks the render path in invoke.
     */
    public ComposableRenderer2(String text, MarkdownCodeActionVisibility visibility, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.visibility = visibility;
        this.flags = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int forwarded = this.flags;
        // Kinds 0 and 1 render a details block. Kind 2, and any value outside 0 to 2, renders a
        // raw block, so an unknown kind falls back to raw rather than failing.
        switch (this.kind) {
            default:
                O0.p_2 composer3 = (O0.p_2) p1;
                // The lowest bit is always set on the stored flags before they pass through K.
                // Every branch forwards them the same way.
                int changed4 = O0.b_2.K(forwarded | 1);
                BlockRenderer.renderRawBlock(this.text, this.visibility, composer3, changed4);
                return Vb.r_2.a;
            case 2:
                O0.p_2 composer2 = (O0.p_2) p1;
                int changed3 = O0.b_2.K(forwarded | 1);
                BlockRenderer.renderRawBlock(this.text, this.visibility, composer2, changed3);
                return Vb.r_2.a;
            case 1:
                O0.p_2 composer1 = (O0.p_2) p1;
                int changed2 = O0.b_2.K(forwarded | 1);
                BlockRenderer.renderDetailsBlock(this.text, this.visibility, composer1, changed2);
                return Vb.r_2.a;
            case 0:
                O0.p_2 composer0 = (O0.p_2) p1;
                int changed = O0.b_2.K(forwarded | 1);
                BlockRenderer.renderDetailsBlock(this.text, this.visibility, composer0, changed);
                return Vb.r_2.a;
        }
    }
}
