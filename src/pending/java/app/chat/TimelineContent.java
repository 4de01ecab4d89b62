package app.chat;

/**
 * Composable lambda that re-invokes ShimmerText with the captured arguments.
 */
public final class TimelineContent implements jc.n_2 {
    public final String text;
    public final long timestamp;
    public final a1.r_2 modifier;
    public final long start;
    public final long end;
    public final O1.t_2 fontWeight;
    public final K1.S_2 emphasis;
    public final int width;
    public final int height;
    public final int padding;
    public final int spacing;

    public TimelineContent(String text, long timestamp, a1.r_2 modifier, long start, long end, O1.t_2 fontWeight, K1.S_2 emphasis, int width, int height, int padding, int spacing) {
        this.text = text;
        this.timestamp = timestamp;
        this.modifier = modifier;
        this.start = start;
        this.end = end;
        this.fontWeight = fontWeight;
        this.emphasis = emphasis;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.spacing = spacing;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        O0.p_2 c = (O0.p_2) composer;
        ((Integer) changed).intValue();
        // padding is used as the change mask with its low bit forced on, and spacing is passed as
        // the trailing argument. Neither is drawn as a padding or spacing value here.
        int y = O0.b_2.K(padding | 1);
        ToolRowsKt.ShimmerText(
                this.text,
                this.timestamp,
                this.modifier,
                this.start,
                this.end,
                this.fontWeight,
                this.emphasis,
                this.width,
                this.height,
                c,
                y,
                this.spacing
        );
        return Vb.r_2.a;
    }
}
