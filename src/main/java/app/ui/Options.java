/*
 * Holds spacing and size constants, text sizes packed by AgentUiUtils.packIntSize, and composable
 * getters that each read one color from the current theme locals. Each getter brackets its read in
 * a replace group on the given Composer, so it must be called during composition with that
 * composer.
 */
package app.ui;

import app.sellerel.AgentUiUtils;
import androidx.compose.runtime.Composer;

public abstract class Options {
    public static final float gutter = 20;
    public static final float gap = 12;
    /**
     * These aliases reuse earlier values: smallGap and cornerRadius are 12, edgeInset is 20 and
     * tinyGapCopy is 4, so changing gap, gutter or tinyGap moves them too.
     */
    public static final float smallGap = gap;
    public static final float tinyGap = 4;
    public static final float padding = 16;
    public static final float cornerRadius = smallGap;
    public static final float largeGap = 48;
    public static final float edgeInset = gutter;
    public static final float iconSize = 24;
    /**
     * Static fields and the static block run in textual order during class initialization, so
     * these three sizes are packed before the block and the rest after it.
     */
    public static final long fontSize20 = AgentUiUtils.packIntSize(20);
    public static final long lineHeight20 = AgentUiUtils.packIntSize(20);
    public static final long fontSize24 = AgentUiUtils.packIntSize(24);

    static {
        // Computed but not kept.
        AgentUiUtils.packIntSize(16);
        AgentUiUtils.packIntSize(24);
        AgentUiUtils.packIntSize(22);
    }

    public static final long fontSize16 = AgentUiUtils.packIntSize(16);
    public static final long fontSize14 = AgentUiUtils.packIntSize(14);
    public static final long fontSize13 = AgentUiUtils.packIntSize(13);
    /**
     * This is the same packed value as fontSize16; nothing here carries a font weight.
     */
    public static final long fontSize16Bold = AgentUiUtils.packIntSize(16);
    public static final long fontSize13Bold = AgentUiUtils.packIntSize(13);
    public static final float tinyGapCopy = tinyGap;
    public static final float strokeWidth = 6;
    public static final float hairline = 2;
    public static final long fontSize10 = AgentUiUtils.packIntSize(10);

    public static long getPrimaryTextColor(Composer composer) {
        // Start and end must stay paired around the read, and each getter uses its own fixed key,
        // so each one gets its own group.
        composer.startReplaceGroup(1091785737);
        long value = ThemeLocals.getThemeLocals(composer).textPrimary;
        composer.endReplaceGroup();
        return value;
    }

    public static long getSecondaryTextColor(Composer composer) {
        composer.startReplaceGroup(-130574090);
        long value = ThemeLocals.getThemeLocals(composer).textSecondary;
        composer.endReplaceGroup();
        return value;
    }

    public static long getMutedTextColor(Composer composer) {
        composer.startReplaceGroup(-654870956);
        // The muted color maps to the theme's textTertiary field, and further down the border
        // color maps to outline.
        long value = ThemeLocals.getThemeLocals(composer).textTertiary;
        composer.endReplaceGroup();
        return value;
    }

    public static long getAccentColor(Composer composer) {
        composer.startReplaceGroup(-1540705110);
        long value = ThemeLocals.getThemeLocals(composer).accent;
        composer.endReplaceGroup();
        return value;
    }

    public static long getBackgroundColor(Composer composer) {
        composer.startReplaceGroup(-1655681717);
        long value = ThemeLocals.getThemeLocals(composer).background;
        composer.endReplaceGroup();
        return value;
    }

    public static long getSurfaceColor(Composer composer) {
        composer.startReplaceGroup(322454681);
        long value = ThemeLocals.getThemeLocals(composer).surface;
        composer.endReplaceGroup();
        return value;
    }

    public static long getBorderColor(Composer composer) {
        composer.startReplaceGroup(-1218521697);
        long value = ThemeLocals.getThemeLocals(composer).outline;
        composer.endReplaceGroup();
        return value;
    }

    public static long getDividerColor(Composer composer) {
        composer.startReplaceGroup(1868896053);
        long value = ThemeLocals.getThemeLocals(composer).divider;
        composer.endReplaceGroup();
        return value;
    }

    public static final long fontSize12 = AgentUiUtils.packIntSize(12);
}
