package app.cytalio;

/**
 * Captures the arguments of one LabelText call; changedBits is an ordinary argument there, and the
 * mask with the low bit set comes from changedBits2.
 */
public final class TextRenderInvoker implements jc.n_2 {

    public final String name;
    public final a1.r_2 theme;
    public final long timeMs;
    public final int changedBits;
    public final int changedBits2;
    public final int defaultBits;

    public TextRenderInvoker(String name, a1.r_2 theme, long timeMs, int changedBits,
                                     int changedBits2, int defaultBits) {
        this.name = name;
        this.theme = theme;
        this.timeMs = timeMs;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        O0.p_2 composer = (O0.p_2) o;
        ((Integer) o1).getClass();
        CardComponentsKt.LabelText(name, theme, timeMs, changedBits, composer,
                O0.b_2.K(changedBits2 | 1), defaultBits);
        return Vb.r_2.a;
    }
}
