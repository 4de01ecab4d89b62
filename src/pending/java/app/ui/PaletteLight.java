package app.ui;

import graphics.ColorValues;

/**
 * The static block recomputes surfaceColor's value and discards the result.
 */
public abstract class PaletteLight {
    public static final long accentColor = ColorValues.fromArgb(4280690214L);
    public static final long surfaceColor = ColorValues.fromArgb(4293848811L);

    static {
        ColorValues.fromArgb(4293848811L);
    }
}
