package app.ui;

public abstract class PaletteColors {
    /**
     * Each color is an ARGB value passed through h1.p_2.e; several entries share the same input,
     * so they resolve to identical colors.
     */
    public static final long backgroundColor = h1.p_2.e(4294835709L);
    public static final long surfaceColor = h1.p_2.e(4292730332L);
    public static final long borderColor = h1.p_2.e(4288650907L);
    public static final long textColor = h1.p_2.e(4286808704L);
    public static final long hoverColor = h1.p_2.e(4292532696L);
    public static final long successColor = h1.p_2.e(4279505940L);
    public static final long warningColor = h1.p_2.e(4294835709L);
    public static final long errorColor = h1.p_2.e(4279505940L);
    public static final long accentColor = h1.p_2.e(4294835709L);
}
