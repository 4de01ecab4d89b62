/*
 * Holds two fixed colors for the light palette, built once when the class is initialized.
 */
package app.ui;

import androidx.compose.ui.graphics.ColorKt;

public abstract class PaletteLight {
    public static final long accentColor = ColorKt.Color(4280690214L);
    public static final long surfaceColor = ColorKt.Color(4293848811L);

    static {
        ColorKt.Color(4293848811L);
    }
}
