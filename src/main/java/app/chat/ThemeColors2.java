/*
 * Holds one fixed color, built once from a constant when the class loads.
 */
package app.chat;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ThemeColors2 {
   public static final long accentColor = ColorKt.Color(4288650907L);
}
