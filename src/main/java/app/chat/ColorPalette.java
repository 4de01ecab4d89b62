/*
 * Four colours built once in the static initializer from packed long values and shared as static
 * fields.
 */
package app.chat;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorPalette {

    public static final long primaryColor;
    public static final long secondaryColor;
    public static final long surfaceColor;
    public static final long mutedColor;

    static {
        primaryColor = ColorKt.Color(4286282613L);
        secondaryColor = ColorKt.Color(4279900439L);
        surfaceColor = ColorKt.Color(4280953126L);
        mutedColor = ColorKt.Color(4287993231L);
    }
}
