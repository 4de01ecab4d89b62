/*
 * Nested-scroll listener that records vertical scroll direction and counts drags, without
 * consuming any scroll. Both hooks read the y half of the packed available offset. S stores
 * whether y is negative and, for source 1, resets offsetX to false. C0 counts each source-1 event
 * whose y is nonzero. Both return 0L, a zero offset.
 */
package app.chat;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

public final class DragStateListener extends JavaNestedScrollConnection {
    public final MutableState state;
    public final MutableState offsetX;
    public final MutableIntState dragCount;

    public DragStateListener(MutableState state, MutableState offsetX, MutableIntState dragCount) {
        this.state = state;
        this.offsetX = offsetX;
        this.dragCount = dragCount;
    }

    @Override
    public final long C0(long consumed, long available, int source) {
        // The low 32 bits of the packed offset hold its y component.
        if (source == 1 && Float.intBitsToFloat((int) (available & 0xffffffffL)) != 0.0F) {
            MutableIntState dragCount = this.dragCount;
            dragCount.setIntValue(dragCount.getIntValue() + 1);
        }
        return 0L;
    }

    @Override
    public final long S(int source, long available) {
        // For example, y = -12f stores true, y = 5f stores false, and y = 0 changes neither state.
        int yBits = (int) (available & 0xffffffffL);
        if (Float.intBitsToFloat(yBits) != 0.0F) {
            Boolean scrollingUp = Float.intBitsToFloat(yBits) < 0.0F;
            state.setValue(scrollingUp);
            if (source == 1) {
                this.offsetX.setValue(Boolean.FALSE);
            }
        }
        return 0L;
    }
}
