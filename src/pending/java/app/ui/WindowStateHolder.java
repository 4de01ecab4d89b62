package app.ui;

/**
 * Holds a mutable viewport state that starts at 0, 0; the flag is left for callers to set.
 */
public final class WindowStateHolder {
    public boolean flag;
    public final O0.j0_2 viewport;

    public WindowStateHolder() {
        this.viewport = O0.b_2.y(new HorizontalViewport(0, 0));
    }
}
