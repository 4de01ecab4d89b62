package app.chat;

public abstract class ThemeColors5 {
    /**
     * These are packed ARGB colours; the last three share one value.
     */
    public static final long Primary = h1.p_2.e(4293848811L);
    public static final long Secondary = h1.p_2.e(4284703329L);
    public static final long Surface = h1.p_2.e(4284703329L);
    public static final long Outline = h1.p_2.e(4284703329L);
}
