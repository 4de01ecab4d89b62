package app.auth2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.unit.TextUnitKt;
import app.ui.ThemeLocals;

/**
 * The sign-in fields' placeholder text size and colour as the decompiled decorations (AuthFieldSlot, kind 0) read
 * them: 16 sp (a guess, the size the other kinds give their placeholders) in the theme's outline colour.
 */
public abstract class HeroDefaults {
    public static final long logoFrameSize = TextUnitKt.getSp(16);

    public static long getBorderColor(Composer composer) {
        return ThemeLocals.getThemeLocals(composer).outline;
    }
}
