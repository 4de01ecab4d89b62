package app.common;

/**
 * A screen's default selection index, read by app.auth2.DismissAction (kind 1) only for its class's initialization;
 * no file shows another value than the first.
 */
public abstract class ScreenDefaults {
    public static final int defaultIndex = 0;
}
