package app.chat;

/**
 * Colours are given as packed ARGB longs. primaryColor and the dark-theme button colour in
 * SettingsRowContent2 share the same value.
 */
public abstract class AppColors {

    public static final long primaryColor = ColorValues.fromArgb(4279505940L);
    public static final long secondaryColor = ColorValues.fromArgb(4286808704L);

    // Evaluated but not kept.
    static {
        ColorValues.fromArgb(4288650907L);
    }

    public static final long errorColor = ColorValues.fromArgb(4290558906L);
    /**
     * surfaceColor has the same value as secondaryColor.
     */
    public static final long surfaceColor = ColorValues.fromArgb(4286808704L);
    public static final long successColor = ColorValues.fromArgb(4294835709L);
    public static final long borderColor = ColorValues.fromArgb(4293256677L);
    public static final long mutedColor = ColorValues.fromArgb(4284703329L);

    // Evaluated but not kept.
    static {
        ColorValues.fromArgb(4294769916L);
        ColorValues.fromArgb(4279505940L);
        ColorValues.fromArgb(4288650907L);
        ColorValues.fromArgb(4293256677L);
    }
}
