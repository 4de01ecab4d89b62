/*
 * Surface colour constants packed as Compose Color longs: surface is set at declaration and the
 * rest in the static block. ComponentTokens.surfaceColor returns background when the theme is not
 * dark.
 */
package app.ui;

import androidx.compose.ui.graphics.ColorKt;

public abstract class SurfaceColors {
    public static final long background;
    public static final long outline;
    public static final long surface = ColorKt.Color(0xFFFFFFFFL);
    public static final long surfaceVariant;

    static {
        ColorKt.Color(4279176460L);
        ColorKt.Color(4284703329L);
        surfaceVariant = ColorKt.Color(4278221567L);
        background = ColorKt.Color(4294916912L);
        outline = ColorKt.Color(4293256677L);
        ColorKt.Color(4293980400L);
        ColorKt.Color(4279505940L);
    }
}
