/*
 * Nested-scroll connection that, when C0 gets source 1 and a nonzero vertical velocity, calls the
 * onOuterOverscroll callback held in the shared state; it never reports anything consumed.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

public final class DragEndHandler extends JavaNestedScrollConnection {
    /**
     * Must hold a ScrollCallbacks, and it is read on each call, so a callback swapped in later is
     * the one that runs.
     */
    public final MutableState state;

    public DragEndHandler(MutableState state) {
        this.state = state;
    }

    @Override
    public final long C0(long consumed, long velocity, int source) {
        // The low 32 bits hold the vertical component
        if (source == 1 && Float.intBitsToFloat((int) (0xffffffffL & velocity)) != 0.0f) {
            ((ScrollCallbacks) state.getValue()).onOuterOverscroll.invoke();
        }
        // Zero means none of the offered amount is claimed, so the other scroll participants see
        // it in full.
        return 0L;
    }
}
