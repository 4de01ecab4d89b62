package app.chat;

/**
 * Colors packed as ARGB longs.
 */
public abstract class ColorPalette {

    public static final long primaryColor;
    public static final long secondaryColor;
    public static final long surfaceColor;
    public static final long mutedColor;

    static {
        // Converted once at class load.
        primaryColor = h1.p_2.e(4286282613L);
        secondaryColor = h1.p_2.e(4279900439L);
        surfaceColor = h1.p_2.e(4280953126L);
        mutedColor = h1.p_2.e(4287993231L);
    }
}
