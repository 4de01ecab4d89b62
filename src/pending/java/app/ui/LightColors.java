package app.ui;

/**
 * The light palette. Only four of the computed values are kept; the other e calls have their
 * results discarded.
 */
public abstract class LightColors {
    public static final long accent;
    public static final long surface;
    public static final long onSurface;
    public static final long outline;

    static {
        h1.p_2.e(4294967295L);
        h1.p_2.e(4293256677L);
        h1.p_2.e(4279505940L);
        h1.p_2.e(4284703329L);
        h1.p_2.e(4279505940L);
        h1.p_2.e(4279505940L);
        h1.p_2.e(4294835709L);
        accent = h1.p_2.e(4293980400L);
        surface = h1.p_2.e(4279505940L);
        int borderWidth = h1.t_2.h;
        h1.p_2.e(4284703329L);
        onSurface = h1.p_2.e(4284991852L);
        outline = h1.p_2.e(4294916912L);
        h1.p_2.e(4293256677L);
        h1.p_2.e(4293980400L);
        h1.p_2.e(4294769916L);
        h1.p_2.e(4286808704L);
    }
}
