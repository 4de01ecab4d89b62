package app.voice6;

/**
 * Scroll-connection callback that only observes scrolling: it always returns 0, consuming nothing.
 */
public final class VoiceSwipeCallback implements s1.a_2 {
    public final O0.a0_2 state;

    public VoiceSwipeCallback(O0.a0_2 mutableState) {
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
