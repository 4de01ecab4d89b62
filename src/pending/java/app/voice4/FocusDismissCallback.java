package app.voice4;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

/**
 * Clears the dismissed flag during a scroll-like callback. It always returns 0.
 */
public final class FocusDismissCallback implements NestedScrollConnection {
    public final MutableState $dismissed;

    public FocusDismissCallback(MutableState mutableState) {
        this.$dismissed = mutableState;
    }

    @Override
    public final long S(int i, long j) {
        // Source 1 with a non-zero vertical component clears the flag.
        if (i == 1 && Float.intBitsToFloat((int) (j & 4294967295L)) != 0.0f) {
            this.$dismissed.setValue(Boolean.FALSE);
        }
        return 0L;
    }
}
