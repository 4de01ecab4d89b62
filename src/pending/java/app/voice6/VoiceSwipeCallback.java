package app.voice6;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

/**
 * Scroll-connection callback that only observes scrolling: it always returns 0, consuming nothing.
 */
public final class VoiceSwipeCallback implements NestedScrollConnection {
    public final MutableState state;

    public VoiceSwipeCallback(MutableState mutableState) {
        this.state = mutableState;
    }

    @Override
    public final long S(int n, long l) {
        // Resets the flag once source 1 reports a non-zero vertical offset.
        if (n == 1 && Float.intBitsToFloat((int)(l & 0xFFFFFFFFL)) != 0.0f) {
            this.state.setValue(Boolean.FALSE);
        }
        return 0L;
    }
}
