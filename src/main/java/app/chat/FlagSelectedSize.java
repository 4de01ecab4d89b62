package app.chat;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.State;

/**
 * Reads an int from one of two states, chosen by a boolean state. Both modes behave the same.
 */
public final class FlagSelectedSize implements Function0 {
    public final State $condition$delegate;
    public final State $falseValue$delegate;
    public final State $trueValue$delegate;
    public final int mode;

    public FlagSelectedSize(State booleanState, State booleanState2, State booleanState3, int i) {
        this.mode = i;
        this.$condition$delegate = booleanState;
        this.$trueValue$delegate = booleanState2;
        this.$falseValue$delegate = booleanState3;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Only the chosen value state is read, so only that one is tracked as a
                // dependency.
                return ((Boolean) this.$condition$delegate.getValue()).booleanValue() ? ((Number) this.$trueValue$delegate.getValue()).intValue()
                        : ((Number) this.$falseValue$delegate.getValue()).intValue();
            default:
                return ((Boolean) this.$condition$delegate.getValue()).booleanValue() ? ((Number) this.$trueValue$delegate.getValue()).intValue()
                        : ((Number) this.$falseValue$delegate.getValue()).intValue();
        }
    }
}
