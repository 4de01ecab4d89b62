package app.ui;

import graphics.ColorValues;

/**
 * The static block recomputes secondaryColor's value and discards the result.
 */
public abstract class PaletteDark {
    public static final long primaryColor = ColorValues.fromArgb(4294967295L);
    public static final long secondaryColor = ColorValues.fromArgb(4279505940L);

    static {
        ColorValues.fromArgb(4279505940L);
    }
}
