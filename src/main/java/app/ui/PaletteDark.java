/*
 * Holds two fixed colors for the dark palette, built once when the class is initialized.
 */
package app.ui;

import androidx.compose.ui.graphics.ColorKt;

public abstract class PaletteDark {
    public static final long primaryColor = ColorKt.Color(4294967295L);
    public static final long secondaryColor = ColorKt.Color(4279505940L);

    static {
        ColorKt.Color(4279505940L);
    }
}
