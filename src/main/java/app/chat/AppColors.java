/*
 * Shared colour constants, built at class load as Compose packed colour values from 32-bit ARGB
 * numbers. secondaryColor and surfaceColor come from the same number, so they hold equal values.
 * The class is abstract, so it cannot be instantiated directly.
 */
package app.chat;

import androidx.compose.ui.graphics.ColorKt;

public abstract class AppColors {

    public static final long primaryColor = ColorKt.Color(4279505940L);
    public static final long secondaryColor = ColorKt.Color(4286808704L);

    // Evaluated but not kept.
    static {
        ColorKt.Color(4288650907L);
    }

    public static final long errorColor = ColorKt.Color(4290558906L);
    /**
     * Same source number as secondaryColor, so changing one does not change the other.
     */
    public static final long surfaceColor = ColorKt.Color(4286808704L);
    public static final long successColor = ColorKt.Color(4294835709L);
    public static final long borderColor = ColorKt.Color(4293256677L);
    public static final long mutedColor = ColorKt.Color(4284703329L);

    // Evaluated but not kept.
    static {
        ColorKt.Color(4294769916L);
        ColorKt.Color(4279505940L);
        ColorKt.Color(4288650907L);
        ColorKt.Color(4293256677L);
    }
}
