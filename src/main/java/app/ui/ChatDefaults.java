/*
 * Gathers the chat screen's dimension constants, a few packed values and four color getters that
 * read the current theme during composition. Each getter wraps its read in a start and end replace
 * group pair with its own fixed key, so the groups stay balanced and apart.
 */
package app.ui;

import app.sellerel.AgentUiUtils;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.runtime.Composer;

public abstract class ChatDefaults {
    public static final float paddingSmall = 16;
    public static final float paddingTiny = 12;
    public static final float paddingMedium = 20;
    public static final float largeSize = 42;
    public static final float mediumSize = 24;
    public static final float smallSize = 18;
    public static final float strokeWidth = 3;
    public static final float indicatorSize = 33;
    public static final float avatarSize = 60;
    /**
     * These three longs come from packIntSize, not from a color constructor, whatever their names
     * say; bodyColor and hintColor use the same argument, 13, so they hold equal values.
     */
    public static final long titleColor = AgentUiUtils.packIntSize(14);
    public static final long bodyColor = AgentUiUtils.packIntSize(13);
    public static final long hintColor = AgentUiUtils.packIntSize(13);

    public static final long getOnSurfaceColor(Composer composer) {
        composer.startReplaceGroup(1540709656);
        final long onSurfaceColor = app.ui.ThemeLocals.getThemeLocals(composer).textPrimary;
        composer.endReplaceGroup();
        return onSurfaceColor;
    }

    public static final long getSurfaceColor(Composer composer) {
        composer.startReplaceGroup(-929834824);
        final long surfaceColor = app.ui.ThemeLocals.getThemeLocals(composer).surface;
        composer.endReplaceGroup();
        return surfaceColor;
    }

    public static final long getDisabledColor(Composer composer) {
        composer.startReplaceGroup(-1146984878);
        // Of the four getters only this one skips ThemeLocals: it chooses between two fixed color
        // values by isDarkTheme and converts the chosen one with ColorKt.Color.
        final long disabledColor = ColorKt.Color(app.ui.ThemeSetup.isDarkTheme(composer) ? 4282926915L : 4292861919L);
        composer.endReplaceGroup();
        return disabledColor;
    }

    public static final long getBorderColor(Composer composer) {
        composer.startReplaceGroup(-346854498);
        final long borderColor = app.ui.ThemeLocals.getThemeLocals(composer).outline;
        composer.endReplaceGroup();
        return borderColor;
    }
}
