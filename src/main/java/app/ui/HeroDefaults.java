/*
 * Provides the hero area's fixed sizes, a text size and two colors, all set once in the static
 * initializer. It also has getters that read theme colors or the screen width while composition is
 * running. Each getter opens a replace group on the given Composer, reads through it, closes the
 * group and returns the value, so it must be called during composition with a live Composer.
 * Colors are returned as packed long values.
 */
package app.ui;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.ColorKt;

/**
 * Has no instance members; every value and getter is used statically.
 */
public abstract class HeroDefaults {
    public static final float sceneWidth;
    public static final float sceneHeight;
    public static final float logoFrameSize;
    public static final float logoImageSize;
    public static final float largeSpacing;
    public static final float smallSpacing;
    /**
     * Unlike the float sizes, bodyTextSize is a packed long produced by getSp(16).
     */
    public static final long bodyTextSize;
    public static final float cornerRadius;
    public static final float mediumSpacing;
    public static final float sectionSpacing;
    public static final float contentPadding;
    public static final float titleSpacing;
    public static final float compactHeroWidth;
    public static final float wideHeroWidth;
    public static final float actionHeight;
    public static final float actionGap;
    /**
     * primaryColor and accentColor are fixed when the class loads, while the getters below follow
     * whatever theme the composition supplies.
     */
    public static final long primaryColor;
    public static final long accentColor;

    /**
     * The start and end group calls must stay paired around the theme read, and each getter passes
     * its own key to startReplaceGroup, so a copied getter needs a fresh key.
     */
    public static final long getAccentColor(Composer composer) {
        composer.startReplaceGroup(1853009047);
        long color = ThemeLocals.getThemeLocals(composer).accent;
        composer.endReplaceGroup();
        return color;
    }

    public static final long getCardColor(Composer composer) {
        composer.startReplaceGroup(1210309940);
        long color = ThemeLocals.getThemeLocals(composer).card;
        composer.endReplaceGroup();
        return color;
    }

    public static final float getHeroWidth(Composer composer) {
        composer.startReplaceGroup(818245154);
        // Screens at least 600dp wide use the wide hero width.
        boolean isWide = true;
        // For example, a screenWidthDp of 599 yields compactHeroWidth (346) and 600 yields
        // wideHeroWidth (480); consuming the configuration through composer keeps the result tied
        // to the current composition.
        if (((Configuration) composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).screenWidthDp < 600) {
            isWide = false;
        }
        float width = isWide ? wideHeroWidth : compactHeroWidth;
        composer.endReplaceGroup();
        return width;
    }

    /**
     * Reads the same accent value as getAccentColor, but inside a group of its own.
     */
    public static final long getHighlightColor(Composer composer) {
        composer.startReplaceGroup(511631644);
        long color = ThemeLocals.getThemeLocals(composer).accent;
        composer.endReplaceGroup();
        return color;
    }

    public static final long getHintColor(Composer composer) {
        composer.startReplaceGroup(1691606621);
        long color = ThemeLocals.getThemeLocals(composer).textTertiary;
        composer.endReplaceGroup();
        return color;
    }

    public static final long getIconColor(Composer composer) {
        composer.startReplaceGroup(1250812651);
        long color = ThemeLocals.getThemeLocals(composer).textSecondary;
        composer.endReplaceGroup();
        return color;
    }

    public static final long getOnSurfaceColor(Composer composer) {
        composer.startReplaceGroup(-1840964348);
        long color = ThemeLocals.getThemeLocals(composer).textPrimary;
        composer.endReplaceGroup();
        return color;
    }

    public static final long getSurfaceColor(Composer composer) {
        composer.startReplaceGroup(-1141237433);
        long color = ThemeLocals.getThemeLocals(composer).surface;
        composer.endReplaceGroup();
        return color;
    }

    /**
     * Reads the same textPrimary value as getOnSurfaceColor, but under a different group key.
     */
    public static final long getTextColor(Composer composer) {
        composer.startReplaceGroup(1533742017);
        long color = ThemeLocals.getThemeLocals(composer).textPrimary;
        composer.endReplaceGroup();
        return color;
    }

    static {
        // Order matters here: a static final can't be read before it is assigned, so logoFrameSize
        // must be set before logoImageSize copies it (both 70).
        sceneWidth = 402;
        sceneHeight = 280;
        logoFrameSize = 70;
        logoImageSize = logoFrameSize;
        new HeroLayout(sceneWidth, sceneHeight, logoImageSize, logoImageSize);
        new HeroLayout(250, 174, logoImageSize, logoImageSize);
        largeSpacing = 48;
        smallSpacing = 8;
        bodyTextSize = androidx.compose.ui.unit.TextUnitKt.getSp(16);
        cornerRadius = 20;
        mediumSpacing = 12;
        sectionSpacing = 24;
        contentPadding = 16;
        titleSpacing = 28;
        compactHeroWidth = 346;
        wideHeroWidth = 480;
        // actionHeight and actionGap copy largeSpacing (48) and smallSpacing (8), so editing
        // either of those also changes the action sizes.
        actionHeight = largeSpacing;
        actionGap = smallSpacing;
        primaryColor = ColorKt.Color(335544320);
        ColorKt.Color(436997133);
        ColorKt.Color(218893325);
        ColorKt.Color(4280998748L);
        accentColor = ColorKt.Color(4294921551L);
    }
}
