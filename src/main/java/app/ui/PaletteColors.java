/*
 * Fixed colour constants, each built once at class load by ColorKt.Color from a packed ARGB long.
 * Several share a literal: background, warning and accent hold one value, and success and error
 * hold another, so they compare equal.
 */
package app.ui;

import androidx.compose.ui.graphics.ColorKt;

public abstract class PaletteColors {
    public static final long backgroundColor = ColorKt.Color(4294835709L);
    public static final long surfaceColor = ColorKt.Color(4292730332L);
    public static final long borderColor = ColorKt.Color(4288650907L);
    public static final long textColor = ColorKt.Color(4286808704L);
    public static final long hoverColor = ColorKt.Color(4292532696L);
    public static final long successColor = ColorKt.Color(4279505940L);
    public static final long warningColor = ColorKt.Color(4294835709L);
    public static final long errorColor = ColorKt.Color(4279505940L);
    public static final long accentColor = ColorKt.Color(4294835709L);
}
