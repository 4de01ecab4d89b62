/*
 * Four Compose colour constants built from packed long values; colorError and colorSurface share
 * the same value.
 */
package app.chat;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ThemeColors6 {
   public static final long colorPrimary = ColorKt.Color(4279505940L);
   public static final long colorError = ColorKt.Color(4288650907L);
   public static final long colorSuccess = ColorKt.Color(4290558906L);
   public static final long colorSurface = ColorKt.Color(4288650907L);
}
