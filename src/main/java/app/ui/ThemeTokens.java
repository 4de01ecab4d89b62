/*
 * Supplies shared sizes and colors to composables. The size fields are filled once at class
 * initialization from AgentUiUtils.packIntSize, and iconSize is a plain 12. Each color getter
 * opens a replace group with its own constant key, reads one value and closes the group. Some
 * getters read a field of ThemeLocals for the current Composer, while getAccentColor,
 * getDividerColor, getShadowColor and getRippleColor pick a DarkColors or LightColors constant
 * according to ThemeSetup.isDarkTheme.
 */
package app.ui;

import app.sellerel.AgentUiUtils;
import androidx.compose.runtime.Composer;

public abstract class ThemeTokens {
    /**
     * These two are set in their declarations, which run before the static block below; the other
     * sizes are set inside that block.
     */
    public static final long sizeLarge = AgentUiUtils.packIntSize(20);
    public static final long sizeMedium = AgentUiUtils.packIntSize(16);
    public static final long sizeXLarge;
    public static final long sizeSmall;
    public static final long sizeTiny;
    public static final long sizeSmallish;
    public static final float iconSize;

    static {
        AgentUiUtils.packIntSize(14);
        AgentUiUtils.packIntSize(16);
        AgentUiUtils.packIntSize(15);
        sizeXLarge = AgentUiUtils.packIntSize(16);
        sizeSmall = AgentUiUtils.packIntSize(14);
        sizeTiny = AgentUiUtils.packIntSize(12);
        sizeSmallish = AgentUiUtils.packIntSize(14);
        iconSize = 12;
    }

    /**
     * Returns the palette's onSurface field, not its accent field; getShadowColor is the getter
     * that returns accent.
     */
    public static long getAccentColor(Composer composer) {
        composer.startReplaceGroup(1371599290);
        long accent = ThemeSetup.isDarkTheme(composer) ? DarkColors.onSurface : LightColors.onSurface;
        composer.endReplaceGroup();
        return accent;
    }

    public static long getBackgroundColor(Composer composer) {
        composer.startReplaceGroup(455345641);
        long background = ThemeLocals.getThemeLocals(composer).background;
        composer.endReplaceGroup();
        return background;
    }

    public static long getForegroundColor(Composer composer) {
        composer.startReplaceGroup(1890910818);
        long foreground = ThemeLocals.getThemeLocals(composer).textPrimary;
        composer.endReplaceGroup();
        return foreground;
    }

    public static long getDisabledColor(Composer composer) {
        composer.startReplaceGroup(850555434);
        long disabled = ThemeLocals.getThemeLocals(composer).textDisabled;
        composer.endReplaceGroup();
        return disabled;
    }

    /**
     * Reads accent from ThemeLocals, a different source from the palette accent behind
     * getShadowColor.
     */
    public static long getFocusColor(Composer composer) {
        composer.startReplaceGroup(1612460929);
        long focus = ThemeLocals.getThemeLocals(composer).accent;
        composer.endReplaceGroup();
        return focus;
    }

    public static long getOutlineColor(Composer composer) {
        composer.startReplaceGroup(939877657);
        long surfaceDivider = ThemeLocals.getThemeLocals(composer).outline;
        composer.endReplaceGroup();
        return surfaceDivider;
    }

    public static long getDividerColor(Composer composer) {
        composer.startReplaceGroup(1736511699);
        // Both palettes hold the same outline value, so the theme check here does not change the
        // result.
        long divider = ThemeSetup.isDarkTheme(composer) ? DarkColors.outline : LightColors.outline;
        composer.endReplaceGroup();
        return divider;
    }

    public static long getShadowColor(Composer composer) {
        composer.startReplaceGroup(662426575);
        long accent = ThemeSetup.isDarkTheme(composer) ? DarkColors.accent : LightColors.accent;
        composer.endReplaceGroup();
        return accent;
    }

    public static long getRippleColor(Composer composer) {
        composer.startReplaceGroup(-1510069785);
        long ripple = ThemeSetup.isDarkTheme(composer) ? DarkColors.surface : LightColors.surface;
        composer.endReplaceGroup();
        return ripple;
    }

    public static long getHoverColor(Composer composer) {
        composer.startReplaceGroup(1833525029);
        // Reads the same textDisabled field as getDisabledColor, so the two return equal values
        // within one composition.
        long hover = ThemeLocals.getThemeLocals(composer).textDisabled;
        composer.endReplaceGroup();
        return hover;
    }

    public static long getPressedColor(Composer composer) {
        // Keep each getter's key distinct from the others in this class, because the composer
        // identifies groups by these keys.
        composer.startReplaceGroup(1689939507);
        long pressed = ThemeLocals.getThemeLocals(composer).fill;
        composer.endReplaceGroup();
        return pressed;
    }
}
