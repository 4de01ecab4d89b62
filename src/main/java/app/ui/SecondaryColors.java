/*
 * Two secondary colour constants packed as Compose Color longs: secondary is set at declaration
 * and onSecondary in the static block.
 */
package app.ui;

import androidx.compose.ui.graphics.ColorKt;

public abstract class SecondaryColors {
    public static final long secondary = ColorKt.Color(4294835709L);
    public static final long onSecondary;

    static {
        ColorKt.Color(4293322470L);
        onSecondary = ColorKt.Color(4279505940L);
    }
}
