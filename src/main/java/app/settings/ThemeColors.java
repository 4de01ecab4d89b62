/*
 * Two shared constants: the int 0 and a Compose color packed as a long.
 */
package app.settings;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ThemeColors {

    public static final int zeroValue = 0;
    public static final long primaryColor = ColorKt.Color(4278227199L);
}
