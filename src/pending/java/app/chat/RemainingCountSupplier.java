package app.chat;

/**
 * Gives how far the current count is above the limit, never less than zero.
 */
public final class RemainingCountSupplier implements jc.a_2 {
    public final int kind;
    public final int limit;
    public final O0.E_2 state;

    public RemainingCountSupplier(int limit, O0.E_2 state, int kind) {
        this.kind = kind;
        this.limit = limit;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Both branches compute the same value, so kind has no effect.
        switch (this.kind) {
            case 0:
                int remaining = ((Number) this.state.getValue()).intValue() - this.limit;
                // Clamped at zero. For example, count 3 and limit 5 give 0, while count 8 and
                // limit 5 give 3.
                return Integer.valueOf(remaining < 0 ? 0 : remaining);
            default:
                int remaining2 = ((Number) this.state.getValue()).intValue() - this.limit;
                return Integer.valueOf(remaining2 < 0 ? 0 : remaining2);
        }
    }
}
