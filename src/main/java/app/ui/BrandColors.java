/*
 * Brand colour constants, each built once as a Compose Color packed into a long from a fixed
 * number. ComponentTokens.surfaceColor reads brandLight when the theme is dark.
 */
package app.ui;

import androidx.compose.ui.graphics.ColorKt;

public abstract class BrandColors {
    public static final long brand = ColorKt.Color(4280032286L);
    public static final long accent;
    public static final long brandDark;
    public static final long brandLight;

    static {
        ColorKt.Color(0xFFFFFFFFL);
        ColorKt.Color(4287993231L);
        brandDark = ColorKt.Color(4278879487L);
        brandLight = ColorKt.Color(4294919482L);
        accent = ColorKt.Color(4281874490L);
        ColorKt.Color(4281084974L);
        ColorKt.Color(4293848811L);
    }
}
