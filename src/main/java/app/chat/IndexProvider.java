/*
 * Supplier that returns 0 when fallback is set and otherwise the current integer value of the
 * state; both mode branches compute the same result.
 */
package app.chat;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.State;

public final class IndexProvider implements Function0<Object> {
    public final int mode;
    public final boolean fallback;
    public final State state;

    public IndexProvider(boolean fallback, State state, int mode) {
        this.mode = mode;
        this.fallback = fallback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                // The state must hold a Number, or the cast throws; intValue truncates a
                // fractional value, so 3.7 gives 3.
                return fallback ? 0 : ((Number) state.getValue()).intValue();
            default:
                return fallback ? 0 : ((Number) state.getValue()).intValue();
        }
    }
}
