/*
 * Shared spacing, size and text-size tokens plus theme-aware colours read during composition. The
 * float aliases resolve to two values: gapMedium, gapLarge, gapXxl and radiusSmall are 12, while
 * gapSmall, gapXl, gapXxxl and gapHuge are 8.
 */
package app.ui;

import app.sellerel.AgentUiUtils;
import androidx.compose.runtime.Composer;

public abstract class ThemeTokens2 {
    public static final float spacing8 = 8;

    public static final float spacing12 = 12;

    /**
     * Aliases may only refer to constants declared above them; Java rejects a forward reference in
     * these initializers.
     */
    public static final float gapMedium = spacing12;

    public static final float gapSmall = spacing8;

    public static final float gapLarge = gapMedium;

    public static final float gap82 = 82;

    public static final float gapXl = gapSmall;

    public static final float gapXxl = gapLarge;

    public static final float gapXxxl = gapXl;

    public static final float gapHuge = gapXxxl;

    public static final float iconSize36 = 36;

    public static final float iconSize20 = 20;

    public static final float radiusSmall = gapXxl;

    public static final float panelWidth224 = 224;

    public static final float panelHeight42 = 42;

    public static final float panelHeight28 = 28;

    /**
     * textSize16 and lineHeight16 come from packIntSize with the same argument, as lineHeight20
     * and iconSize20Bold do with 20, so each pair holds equal values.
     */
    public static final long textSize16 = AgentUiUtils.packIntSize(16);

    public static final long lineHeight20 = AgentUiUtils.packIntSize(20);

    public static final long textSize24 = AgentUiUtils.packIntSize(24);

    public static final long textSize14 = AgentUiUtils.packIntSize(14);

    public static final long iconSize20Bold = AgentUiUtils.packIntSize(20);

    public static final long lineHeight16 = AgentUiUtils.packIntSize(16);

    /** Uses StatusColors.success or PaletteColors.backgroundColor */
    public static long titleColor(Composer composer) {
        // Needs a live Composer, and the start and end calls must stay paired around the
        // dark-theme read. A dark theme picks the StatusColors value and a light one picks the
        // PaletteColors value.
        composer.startReplaceGroup(-965836185);
        long color = ThemeSetup.isDarkTheme(composer) ? StatusColors.success : PaletteColors.backgroundColor;
        composer.endReplaceGroup();
        return color;
    }

    /** Uses warning/surface colors */
    public static long subtitleColor(Composer composer) {
        composer.startReplaceGroup(469728992);
        long color = ThemeSetup.isDarkTheme(composer) ? StatusColors.warning : PaletteColors.surfaceColor;
        composer.endReplaceGroup();
        return color;
    }

    public static long textSize16Value() {
        return textSize16;
    }

    /** Uses error/border semantic colors */
    public static long hintColor(Composer composer) {
        composer.startReplaceGroup(1234077528);
        long color = ThemeSetup.isDarkTheme(composer) ? StatusColors.error : PaletteColors.borderColor;
        composer.endReplaceGroup();
        return color;
    }
}
