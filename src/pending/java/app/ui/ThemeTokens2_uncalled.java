// ThemeTokens2's colour and line-height readers that no file calls, over Options and LayoutHost members that no
// file declares; moved here line for line from app/ui/ThemeTokens2.java, out of the build.
package app.ui;

import androidx.compose.runtime.Composer;

public abstract class ThemeTokens2 {
    /** Uses Options.changedFlag() */
    public static long contentColor(Composer composer) {
        composer.startReplaceGroup(696640264);
        long color = Options.changedFlag(composer);
        composer.endReplaceGroup();
        return color;
    }

    /** Uses Options.displayModeState() */
    public static long disabledColor(Composer composer) {
        composer.startReplaceGroup(581663657);
        long color = Options.displayModeState(composer);
        composer.endReplaceGroup();
        return color;
    }

    /**
     * Reads lineHeight from the current LayoutHost within its own group.
     */
    public static long bodyLineHeight(Composer composer) {
        composer.startReplaceGroup(-1645689547);
        long lineHeight = LayoutHost.current(composer).lineHeight;
        composer.endReplaceGroup();
        return lineHeight;
    }
}
