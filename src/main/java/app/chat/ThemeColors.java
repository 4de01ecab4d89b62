/*
 * Holds a shared accent color, built once from a fixed packed value.
 */
package app.chat;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ThemeColors {
    public static final long accentColor = ColorKt.Color(4284703329L);
}
