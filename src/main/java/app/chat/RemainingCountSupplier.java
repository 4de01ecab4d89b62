/*
 * Gives how far a State's integer value exceeds limit, never below zero.
 */
package app.chat;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.State;

public final class RemainingCountSupplier implements Function0<Object> {
    public final int kind;
    /**
     * Subtracted from the state value each time invoke runs.
     */
    public final int limit;
    public final State state;

    public RemainingCountSupplier(int limit, State state, int kind) {
        this.kind = kind;
        this.limit = limit;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // With limit 10, a value of 12 gives 2, and a value of 7 gives -3, which is
                // clamped to 0. Both kinds compute the same result.
                int remaining = ((Number) this.state.getValue()).intValue() - this.limit;
                return Integer.valueOf(remaining < 0 ? 0 : remaining);
            default:
                int remaining2 = ((Number) this.state.getValue()).intValue() - this.limit;
                return Integer.valueOf(remaining2 < 0 ? 0 : remaining2);
        }
    }
}
