/*
 * Gives composables the card and secondary-text colors held in ThemeLocals, reading each one
 * inside a replace group whose key is a fixed constant.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.ColorKt;

public abstract class SurfaceTokens {
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        ColorKt.Color(4284571995L);
    }

    /**
     * Start and end must stay paired around the read, or the composer's group structure goes out
     * of balance.
     */
    public static long getCardColor(Composer composer) {
        composer.startReplaceGroup(-1262430511);
        long value = ThemeLocals.getThemeLocals(composer).card;
        composer.endReplaceGroup();
        return value;
    }

    public static long getLabelColor(Composer composer) {
        composer.startReplaceGroup(-1776265517);
        long value = ThemeLocals.getThemeLocals(composer).textSecondary;
        composer.endReplaceGroup();
        return value;
    }
}
