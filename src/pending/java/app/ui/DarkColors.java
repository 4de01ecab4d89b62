package app.ui;

/**
 * The dark palette. The four kept fields match LightColors by name, and outline holds the same
 * value in both palettes.
 */
public abstract class DarkColors {
    public static final long accent;
    public static final long surface;
    public static final long onSurface;
    public static final long outline;

    static {
        h1.p_2.e(4279176460L);
        h1.p_2.e(4280953126L);
        h1.p_2.e(3874418411L);
        h1.p_2.e(4287993231L);
        h1.p_2.e(3874418411L);
        h1.p_2.e(4294835709L);
        h1.p_2.e(4279703318L);
        accent = h1.p_2.e(4280887590L);
        surface = h1.p_2.e(4287993231L);
        h1.p_2.e(4280098074L);
        h1.p_2.e(4287993231L);
        onSurface = h1.p_2.e(4280998748L);
        outline = h1.p_2.e(4294916912L);
        h1.p_2.e(4280998748L);
        h1.p_2.e(4280098074L);
        h1.p_2.e(4279900439L);
        h1.p_2.e(4286282613L);
    }

}
