/*
 * Holds four shared Compose colors, each built once from a packed color constant when the class
 * loads and then read through its static field. The abstract class has no other members.
 */
package app.automation;

import androidx.compose.ui.graphics.ColorKt;

public abstract class AutomationColors {
    public static final long accentColor;
    public static final long backgroundColor;
    public static final long unsetColor;
    public static final long borderColor;

    static {
        accentColor = ColorKt.Color(4283133786L);
        backgroundColor = ColorKt.Color(4294572537L);
        unsetColor = ColorKt.Color(4294967295L);
        borderColor = ColorKt.Color(4293322470L);

        ColorKt.Color(4293848814L);
    }
}
