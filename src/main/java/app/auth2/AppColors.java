package app.auth2;

import androidx.compose.runtime.Composer;
import app.ui.CacheEntry;
import app.ui.ThemeLocals;

/**
 * The sign-in fields' text colours as the decompiled decorations (AuthFieldSlot) read them through a composer: a hint
 * is the theme's tertiary text, muted text its secondary text.
 */
public final class AppColors {
    public final long hintText;
    public final long mutedText;

    private AppColors(long hintText, long mutedText) {
        this.hintText = hintText;
        this.mutedText = mutedText;
    }

    public static AppColors current(Composer composer) {
        CacheEntry theme = ThemeLocals.getThemeLocals(composer);
        return new AppColors(theme.textTertiary, theme.textSecondary);
    }
}
