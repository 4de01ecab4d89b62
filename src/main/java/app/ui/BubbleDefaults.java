/*
 * Supplies size constants and theme-based colors for a bubble; each color getter reads one
 * ThemeLocals field inside a replace group on the given Composer, so it needs the Composer of an
 * active composition.
 */
package app.ui;

import app.sellerel.AgentUiUtils;
import androidx.compose.runtime.Composer;

public abstract class BubbleDefaults {
    /**
     * innerPadding and outerPadding chain from radius, so all three are 8; gap likewise equals
     * iconSize, 12.
     */
    public static final float radius = 8;
    public static final float innerPadding = radius;
    public static final float outerPadding = innerPadding;
    public static final float iconSize = 12;
    public static final long borderWidth = AgentUiUtils.packIntSize(16);
    public static final float gap = iconSize;

    public static final long getBackgroundColor(Composer composer) {
        composer.startReplaceGroup(2032326568);
        final long l = app.ui.ThemeLocals.getThemeLocals(composer).background;
        composer.endReplaceGroup();
        return l;
    }

    public static final long getOutlineColor(Composer composer) {
        composer.startReplaceGroup(741879588);
        final long f = app.ui.ThemeLocals.getThemeLocals(composer).outline;
        composer.endReplaceGroup();
        return f;
    }
}
