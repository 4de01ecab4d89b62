package app.ui;

/**
 * Keeps the sheetIcon arguments so the call can be replayed with the same values.
 */
public final class PanelRenderer implements jc.n_2 {
    public final a1.r_2 header;
    public final IconGlyph layout;
    public final ClipShape style;
    public final long seed;
    public final jc.a_2 onAction;
    public final int flags;

    public PanelRenderer(a1.r_2 modifier2, IconGlyph iconGlyph, ClipShape shape, long j, jc.a_2 callback, int i) {
        this.header = modifier2;
        this.layout = iconGlyph;
        this.style = shape;
        this.seed = j;
        this.onAction = callback;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        ((Integer) obj2).intValue();
        // flags gets its low bit forced on before K on every replay.
        SheetKt.sheetIcon(this.header, this.layout, this.style, this.seed, this.onAction, composer, O0.b_2.K(this.flags | 1));
        return Vb.r_2.a;
    }
}
