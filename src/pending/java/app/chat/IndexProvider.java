package app.chat;

/**
 * Returns the index held in state, or 0 when fallback is set.
 */
public final class IndexProvider implements jc.a_2 {
    public final int mode;
    public final boolean fallback;
    public final O0.b1_2 state;

    public IndexProvider(boolean fallback, O0.b1_2 state, int mode) {
        this.mode = mode;
        this.fallback = fallback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                // Both modes return the same value; fallback never reads state.
                return fallback ? 0 : ((Number) state.getValue()).intValue();
            default:
                return fallback ? 0 : ((Number) state.getValue()).intValue();
        }
    }
}
