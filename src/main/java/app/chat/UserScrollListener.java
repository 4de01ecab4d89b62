/*
 * Reacts to a scroll notification. When the int argument is 1, the y offset is nonzero and the
 * first shared flag is clear, it ends dragging, runs the current scroll-end callback, marks the
 * positioner as scrolling, releases it with reason user_scroll and clears the reset state.
 */
package app.chat;

import app.session3.WindowPositioner;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

public final class UserScrollListener extends JavaNestedScrollConnection {
    /**
     * Only element 0 is read. Because the caller's array reference is kept, a later write to it by
     * the caller is seen on the next call.
     */
    public final boolean[] consumedFlags;
    public final MutableState dragging;
    public final MutableState onScrollEnd;
    public final MutableState scrollReset;
    public final WindowPositioner scrollState;

    public UserScrollListener(boolean[] zArr, MutableState mutableState, WindowPositioner windowPositioner, MutableState mutableState2, MutableState mutableState3) {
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
            ((Function0) this.onScrollEnd.getValue()).invoke();
            WindowPositioner windowPositioner = this.scrollState;
            windowPositioner.scrollingState.setValue(Boolean.TRUE);
            windowPositioner.release("user_scroll");
            this.scrollReset.setValue(null);
        }
        // Returns 0L whatever the inputs.
        return 0L;
    }
}
