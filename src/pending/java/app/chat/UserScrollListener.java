package app.chat;

import app.session3.WindowPositioner;

/**
 * Nested-scroll listener that treats a non-zero vertical pre-scroll from a user drag as a manual
 * scroll.
 */
public final class UserScrollListener implements s1.a_2 {
    public final boolean[] consumedFlags;
    public final O0.a0_2 dragging;
    public final O0.a0_2 onScrollEnd;
    public final O0.a0_2 scrollReset;
    public final WindowPositioner scrollState;

    public UserScrollListener(boolean[] zArr, O0.a0_2 mutableState, WindowPositioner windowPositioner, O0.a0_2 mutableState2, O0.a0_2 mutableState3) {
        this.consumedFlags = zArr;
        this.dragging = mutableState;
        this.scrollState = windowPositioner;
        this.onScrollEnd = mutableState2;
        this.scrollReset = mutableState3;
    }

    @Override
    public final long S(int i, long offset) {
        // The low 32 bits of the packed offset hold the y component
        if ((i == 1 || i == 1) && Float.intBitsToFloat((int) (offset & 4294967295L)) != 0.0f && !this.consumedFlags[0]) {
            this.dragging.setValue(Boolean.FALSE);
            ((jc.a_2) this.onScrollEnd.getValue()).invoke();
            WindowPositioner windowPositioner = this.scrollState;
            windowPositioner.scrollingState.setValue(Boolean.TRUE);
            // Release is done after scrolling is marked true and before the reset value is
            // cleared.
            WindowPositioner.release(windowPositioner, "user_scroll", 14);
            this.scrollReset.setValue(null);
        }
        // It never consumes any scroll, and always returns a zero offset.
        return 0L;
    }
}
