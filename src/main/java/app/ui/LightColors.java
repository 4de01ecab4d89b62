package app.ui;

import androidx.compose.ui.graphics.ColorKt;

/**
 * The light palette. Only four of the computed values are kept; the other e calls have their
 * results discarded.
 */
public abstract class LightColors {
    public static final long accent;
    public static final long surface;
    public static final long onSurface;
    public static final long outline;

    static {
        ColorKt.Color(4294967295L);
        ColorKt.Color(4293256677L);
        ColorKt.Color(4279505940L);
        ColorKt.Color(4284703329L);
        ColorKt.Color(4279505940L);
        ColorKt.Color(4279505940L);
        ColorKt.Color(4294835709L);
        accent = ColorKt.Color(4293980400L);
        surface = ColorKt.Color(4279505940L);
        ColorKt.Color(4284703329L);
        onSurface = ColorKt.Color(4284991852L);
        outline = ColorKt.Color(4294916912L);
        ColorKt.Color(4293256677L);
        ColorKt.Color(4293980400L);
        ColorKt.Color(4294769916L);
        ColorKt.Color(4286808704L);
    }
}
