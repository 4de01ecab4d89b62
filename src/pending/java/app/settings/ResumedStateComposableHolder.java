package app.settings;

public abstract class ResumedStateComposableHolder {
    /**
     * Stable composable wrapper for the text button content.
     */
    public static final W0.d_2 resumedComposable = new W0.d_2(ButtonContent.TEXT_BUTTON, false, 1094779273);
}
