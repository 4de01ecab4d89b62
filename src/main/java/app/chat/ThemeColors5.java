/*
 * Four packed ARGB color constants. Secondary, Surface and Outline hold the same value but are
 * separate fields, so editing one leaves the others unchanged.
 */
package app.chat;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ThemeColors5 {
    public static final long Primary = ColorKt.Color(4293848811L);
    public static final long Secondary = ColorKt.Color(4284703329L);
    public static final long Surface = ColorKt.Color(4284703329L);
    public static final long Outline = ColorKt.Color(4284703329L);
}
