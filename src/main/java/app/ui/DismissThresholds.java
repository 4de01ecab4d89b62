package app.ui;

/**
 * Thresholds of the swipe-to-dismiss drags: a release faster than minItemWidth (dp per second,
 * times the density) dismisses even when the drag stayed short.
 */
public final class DismissThresholds {
    public static final float minItemWidth = 125;

    private DismissThresholds() {
    }
}
