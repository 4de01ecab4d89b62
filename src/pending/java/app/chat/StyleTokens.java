package app.chat;

public abstract class StyleTokens {
    public static final W0.d_2 regular;
    public static final W0.d_2 bold;
    public static final W0.d_2 emphasis;

    static {
        // Built for its side effect only; the result is not kept in any field.
        new W0.d_2(StyleTokenContent.BASE, false, 159689454);
        regular = new W0.d_2(StyleTokenContent.REGULAR, false, -965697887);
        bold = new W0.d_2(BoldTokenContent.INSTANCE, false, -1785902424);
        emphasis = new W0.d_2(StyleTokenContent.EMPHASIS, false, 1192629486);
    }
}
