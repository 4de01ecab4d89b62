package app.ui;

/**
 * Callback that draws one glyph from the stored values; the last constructor argument is not kept.
 */
public final class StateLambda implements jc.n_2 {
    public final long startTime;
    public final String tag;
    public final a1.r_2 textStyle;
    public final IconGlyph options;
    public final long endTime;

    public StateLambda(String tag, long startTime, long endTime, a1.r_2 textStyle, IconGlyph options, int i) {
        this.tag = tag;
        this.startTime = startTime;
        this.endTime = endTime;
        this.textStyle = textStyle;
        this.options = options;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The K(24625) constant is passed unchanged on each call; p2 is ignored.
        GlyphIcons.drawGlyphByName(this.tag, this.startTime, this.endTime, this.textStyle, this.options, (O0.p_2) p1, O0.b_2.K(24625));
        return Vb.r_2.a;
    }
}
