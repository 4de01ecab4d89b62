package app.chat;

/**
 * Reads a count for key from source; mode 0 gives a non-negative index, any other mode a boolean.
 */
public final class SelectionCounter implements jc.a_2 {
    public final int mode;
    public final r0.t0_2 source;
    public final W1.c_2 key;

    public SelectionCounter(r0.t0_2 source, W1.c_2 key, int mode) {
        this.mode = mode;
        this.source = source;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                int index = source.a(key);
                // A negative lookup result is clamped to 0, so callers never see a negative index.
                return index < 0 ? 0 : index;
            default:
                // True only when the lookup is strictly positive; zero and negative both give
                // false.
                return source.a(key) > 0;
        }
    }
}
