package app.ui;

import app.sellerel.AgentUiUtils;

/**
 * Text sizes and colour accessors. Each accessor wraps its lookup in an e0 group and closes it
 * with q(false).
 */
public abstract class ThemeTokens {
    /**
     * The packed sizes come from packIntSize with the number shown. Several calls in the static
     * block have their results discarded.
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

    public static long getAccentColor(O0.p_2 composer) {
        // Each group key is distinct. Keeping e0 and q paired matters, because an unbalanced group
        // would misalign the composer.
        composer.e0(1371599290);
        // Despite its name, this getter returns onSurface for the current theme.
        long accent = AppTheme.isDarkTheme(composer) ? DarkColors.onSurface : LightColors.onSurface;
        composer.q(false);
        return accent;
    }

    public static long getBackgroundColor(O0.p_2 composer) {
        composer.e0(455345641);
        long background = ThemeLocals.getThemeLocals(composer).backgroundColor;
        composer.q(false);
        return background;
    }

    public static long getForegroundColor(O0.p_2 composer) {
        composer.e0(1890910818);
        long foreground = ThemeLocals.getThemeLocals(composer).foregroundColor;
        composer.q(false);
        return foreground;
    }

    public static long getDisabledColor(O0.p_2 composer) {
        composer.e0(850555434);
        long disabled = ThemeLocals.getThemeLocals(composer).disabledColor;
        composer.q(false);
        return disabled;
    }

    public static long getFocusColor(O0.p_2 composer) {
        composer.e0(1612460929);
        long focus = ThemeLocals.getThemeLocals(composer).focusColor;
        composer.q(false);
        return focus;
    }

    public static long getOutlineColor(O0.p_2 composer) {
        composer.e0(939877657);
        long surfaceDivider = ThemeLocals.getThemeLocals(composer).outlineColor;
        composer.q(false);
        return surfaceDivider;
    }

    public static long getDividerColor(O0.p_2 composer) {
        composer.e0(1736511699);
        long divider = AppTheme.isDarkTheme(composer) ? DarkColors.outline : LightColors.outline;
        composer.q(false);
        return divider;
    }

    /**
     * Despite its name, this getter returns the accent field.
     */
    public static long getShadowColor(O0.p_2 composer) {
        composer.e0(662426575);
        long accent = AppTheme.isDarkTheme(composer) ? DarkColors.accent : LightColors.accent;
        composer.q(false);
        return accent;
    }

    /**
     * Despite its name, this getter returns the surface field.
     */
    public static long getRippleColor(O0.p_2 composer) {
        composer.e0(-1510069785);
        long ripple = AppTheme.isDarkTheme(composer) ? DarkColors.surface : LightColors.surface;
        composer.q(false);
        return ripple;
    }

    public static long getHoverColor(O0.p_2 composer) {
        composer.e0(1833525029);
        // Reads disabledColor, which is the same field that getDisabledColor reads.
        long hover = ThemeLocals.getThemeLocals(composer).disabledColor;
        composer.q(false);
        return hover;
    }

    public static long getPressedColor(O0.p_2 composer) {
        composer.e0(1689939507);
        long pressed = ThemeLocals.getThemeLocals(composer).pressedColor;
        composer.q(false);
        return pressed;
    }
}
