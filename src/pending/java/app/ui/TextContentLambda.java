package app.ui;

/**
 * Composable lambda that replays a LabelText call with captured arguments when recomposition
 * restarts it.
 */
public final class TextContentLambda implements jc.n_2 {
    public final String text;
    public final long fontSize;
    public final long lineHeight;
    public final O1.t_2 fontFamily;
    public final long letterSpacing;
    public final a1.r_2 textStyle;
    public final long color;
    public final int maxLines;
    public final int flags;

    public TextContentLambda(String text, long fontSize, long lineHeight, O1.t_2 fontFamily, long letterSpacing, a1.r_2 textStyle, long color, int maxLines, int flags) {
        this.text = text;
        this.fontSize = fontSize;
        this.lineHeight = lineHeight;
        this.fontFamily = fontFamily;
        this.letterSpacing = letterSpacing;
        this.textStyle = textStyle;
        this.color = color;
        this.maxLines = maxLines;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O0.p_2 composer = (O0.p_2) composerArg;
        ((Integer) changedArg).getClass();
        // maxLines is the field handed to K here, with bit 1 forced on; keep this argument order
        // in line with the LabelText signature.
        int updatedFlags = O0.b_2.K(this.maxLines | 1);
        UiComponents.LabelText(this.text, this.fontSize, this.lineHeight, this.fontFamily, this.letterSpacing, this.textStyle, this.color, composer, updatedFlags, this.flags);
        return Vb.r_2.a;
    }
}
