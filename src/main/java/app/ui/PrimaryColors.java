/*
 * Two primary colour constants packed as Compose Color longs: primary is set at declaration and
 * onPrimary in the static block.
 */
package app.ui;

import androidx.compose.ui.graphics.ColorKt;

public abstract class PrimaryColors {
    public static final long primary = ColorKt.Color(4279900439L);
    public static final long onPrimary;

    static {
        ColorKt.Color(4280953126L);
        onPrimary = ColorKt.Color(4293848811L);
    }
}
