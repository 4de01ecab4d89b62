package app.chat;

public abstract class ThemeColors {
    /**
     * Accent color converted once from a packed ARGB constant.
     */
    public static final long accentColor = h1.p_2.e(4284703329L);
}
