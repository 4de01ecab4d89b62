/*
 * Theme-aware color getters plus fixed size constants. Each getter reads the dark-theme flag
 * through ThemeSetup.isDarkTheme inside its own replace group, so it must run during composition,
 * below whatever provides that flag.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.ColorKt;

public abstract class ContentColors {
    public static final float defaultSize;
    public static final long textSize;
    public static final long lineHeight;

    static {
        defaultSize = 44;
        textSize = androidx.compose.ui.unit.TextUnitKt.getSp(17);
        lineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(22);
    }

    public static long primaryColor(Composer composer) {
        composer.startReplaceGroup(2538907);
        long color = ThemeSetup.isDarkTheme(composer) ? PaletteDark.primaryColor : PaletteLight.accentColor;
        composer.endReplaceGroup();
        return color;
    }

    /** The surface color at 38% alpha. */
    public static long disabledColor(int changed, Composer composer) {
        composer.startReplaceGroup(-1301452553);
        // Takes the surface color's upper 32 bits as an ARGB int and keeps the RGB with 0xFFFFFF.
        // It then sets alpha to (int)(0.38 × 255 + 0.5) = (int)97.4 = 97, which is 0x61.
        long color = ColorKt.Color(((int) ((surfaceColor(composer)) >>> 32) & 0xFFFFFF) | ((int) ((0.38F) * 255.0f + 0.5f) << 24));
        composer.endReplaceGroup();
        return color;
    }

    public static long surfaceColor(Composer composer) {
        composer.startReplaceGroup(1055704739);
        long color = ThemeSetup.isDarkTheme(composer) ? PaletteDark.secondaryColor : PaletteLight.surfaceColor;
        composer.endReplaceGroup();
        return color;
    }
}
