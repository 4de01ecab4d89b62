package app.ui;

import app.sellerel.AgentUiUtils;
import uiruntime.UiComposer;

/**
 * Shared spacing, size and text-size tokens, plus theme color getters. Some tokens are aliases:
 * smallGap and cornerRadius are both 12, edgeInset is 20, and tinyGapCopy is 4.
 */
public abstract class Options {
    public static final float gutter = 20;
    public static final float gap = 12;
    public static final float smallGap = gap;
    public static final float tinyGap = 4;
    public static final float padding = 16;
    public static final float cornerRadius = smallGap;
    public static final float largeGap = 48;
    public static final float edgeInset = gutter;
    public static final float iconSize = 24;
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
     * Packs the same size as fontSize16, so the weight is not part of this value. The same holds
     * for fontSize13Bold and fontSize13.
     */
    public static final long fontSize16Bold = AgentUiUtils.packIntSize(16);
    public static final long fontSize13Bold = AgentUiUtils.packIntSize(13);
    public static final float tinyGapCopy = tinyGap;
    public static final float strokeWidth = 6;
    public static final float hairline = 2;
    public static final long fontSize10 = AgentUiUtils.packIntSize(10);

    /**
     * Each getter wraps one theme read in its own composer group, and each getter uses a different
     * fixed key. Keep startGroup and endGroup paired around the read.
     */
    public static long getPrimaryTextColor(UiComposer composer) {
        composer.startGroup(1091785737);
        long value = Themes.getThemeLocals(composer).primaryText;
        composer.endGroup(false);
        return value;
    }

    public static long getSecondaryTextColor(UiComposer composer) {
        composer.startGroup(-130574090);
        long value = Themes.getThemeLocals(composer).secondaryText;
        composer.endGroup(false);
        return value;
    }

    public static long getMutedTextColor(UiComposer composer) {
        composer.startGroup(-654870956);
        long value = Themes.getThemeLocals(composer).mutedText;
        composer.endGroup(false);
        return value;
    }

    public static long getAccentColor(UiComposer composer) {
        composer.startGroup(-1540705110);
        long value = Themes.getThemeLocals(composer).accent;
        composer.endGroup(false);
        return value;
    }

    public static long getBackgroundColor(UiComposer composer) {
        composer.startGroup(-1655681717);
        long value = Themes.getThemeLocals(composer).background;
        composer.endGroup(false);
        return value;
    }

    public static long getSurfaceColor(UiComposer composer) {
        composer.startGroup(322454681);
        long value = Themes.getThemeLocals(composer).surface;
        composer.endGroup(false);
        return value;
    }

    public static long getBorderColor(UiComposer composer) {
        composer.startGroup(-1218521697);
        long value = Themes.getThemeLocals(composer).border;
        composer.endGroup(false);
        return value;
    }

    public static long getDividerColor(UiComposer composer) {
        composer.startGroup(1868896053);
        long value = Themes.getThemeLocals(composer).divider;
        composer.endGroup(false);
        return value;
    }

    public static final long fontSize12 = AgentUiUtils.packIntSize(12);
}
