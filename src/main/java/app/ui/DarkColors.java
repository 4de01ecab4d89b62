/*
 * Holds four dark-theme color constants set once in the static block. When ThemeSetup reports a
 * dark theme, ThemeTokens reads onSurface, outline, accent and surface through getAccentColor,
 * getDividerColor, getShadowColor and getRippleColor.
 */
package app.ui;

import androidx.compose.ui.graphics.ColorKt;

public abstract class DarkColors {
    public static final long accent;
    public static final long surface;
    public static final long onSurface;
    public static final long outline;

    static {
        ColorKt.Color(4279176460L);
        ColorKt.Color(4280953126L);
        ColorKt.Color(3874418411L);
        ColorKt.Color(4287993231L);
        ColorKt.Color(3874418411L);
        ColorKt.Color(4294835709L);
        ColorKt.Color(4279703318L);
        accent = ColorKt.Color(4280887590L);
        surface = ColorKt.Color(4287993231L);
        ColorKt.Color(4280098074L);
        ColorKt.Color(4287993231L);
        onSurface = ColorKt.Color(4280998748L);
        // Same value as LightColors.outline, so getDividerColor yields one color in both themes.
        outline = ColorKt.Color(4294916912L);
        ColorKt.Color(4280998748L);
        ColorKt.Color(4280098074L);
        ColorKt.Color(4279900439L);
        ColorKt.Color(4286282613L);
    }

}
