package app.ui;

/**
 * defaultIndex is always 0. The e call's result is discarded.
 */
public abstract class SurfaceTokens {
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        h1.p_2.e(4284571995L);
    }

    /**
     * Both getters read from the theme locals inside their own e0/q group.
     */
    public static long getCardColor(O0.p_2 composer) {
        composer.e0(-1262430511);
        long value = ThemeLocals.getThemeLocals(composer).cardColor;
        composer.q(false);
        return value;
    }

    public static long getLabelColor(O0.p_2 composer) {
        composer.e0(-1776265517);
        long value = ThemeLocals.getThemeLocals(composer).labelColor;
        composer.q(false);
        return value;
    }
}
