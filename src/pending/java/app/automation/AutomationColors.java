package app.automation;

/**
 * Colour constants for the automation screens, given as packed ARGB values.
 */
public abstract class AutomationColors {
    public static final long accentColor;
    public static final long backgroundColor;
    public static final long unsetColor;
    public static final long borderColor;

    static {
        accentColor = h1.p_2.e(4283133786L);
        backgroundColor = h1.p_2.e(4294572537L);
        unsetColor = h1.t_2.c;
        borderColor = h1.p_2.e(4293322470L);

        // The result is thrown away, so this value appears nowhere outside this block.
        h1.p_2.e(4293848814L);
    }
}
