/*
 * Shared size tokens and two theme-aware colour lookups for composables. The float tokens are
 * plain numbers, while iconSize and the two paddings are sp TextUnit values packed into longs by
 * getSp. cardColor reads the card colour from the current ThemeLocals. surfaceColor chooses
 * between a brand colour and a surface colour by theme. Each lookup wraps its reads in a replace
 * group, so it must be called from inside a composition.
 */
package app.ui;

import androidx.compose.runtime.Composer;

public abstract class ComponentTokens {
    public static final float cornerRadius = 14;
    public static final long iconSize;
    public static final long paddingLarge;
    public static final long paddingSmall;
    public static final float sheetWidth;
    public static final float itemSpacing;
    public static final float stroke;
    public static final float elevation;
    public static final float spacing;
    public static final float minHeight;
    public static final float ratio;
    public static final float inset;

    static {
        iconSize = androidx.compose.ui.unit.TextUnitKt.getSp(17);
        paddingLarge = androidx.compose.ui.unit.TextUnitKt.getSp(13);
        paddingSmall = androidx.compose.ui.unit.TextUnitKt.getSp(17);
        sheetWidth = 270;
        itemSpacing = 20;
        stroke = 2;
        elevation = 16;
        // Copies itemSpacing, so it is also 20. It relies on itemSpacing being assigned on the
        // line above.
        spacing = itemSpacing;
        minHeight = 44;
        ratio = (float) 0.5;
        inset = 12;
        androidx.compose.ui.unit.TextUnitKt.getSp(16);
    }

    public static long cardColor(Composer composer) {
        // The start and end group calls must stay paired, and the key is fixed for this call site.
        composer.startReplaceGroup(1604376624);
        long color = ThemeLocals.getThemeLocals(composer).card;
        composer.endReplaceGroup();
        return color;
    }

    public static long surfaceColor(Composer composer) {
        composer.startReplaceGroup(1938263366);
        boolean isDarkTheme = ThemeSetup.isDarkTheme(composer);
        // Starts from the dark-theme colour and swaps in SurfaceColors.background only when
        // isDarkTheme is false.
        long color = BrandColors.brandLight;
        if (!isDarkTheme) {
            color = SurfaceColors.background;
        }
        composer.endReplaceGroup();
        return color;
    }
}
