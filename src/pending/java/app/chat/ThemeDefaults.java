package app.chat;

public abstract class ThemeDefaults {
    /**
     * Shared default text button style, built once at class load.
     */
    public static final W0.d_2 defaultStyle = new W0.d_2(ThemeDefaultsContent.TextButtonDefault, false, 288306359);
}
