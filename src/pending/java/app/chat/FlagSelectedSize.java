package app.chat;

import kotlin.jvm.functions.Function0;

/**
 * Reads an int from one of two states, chosen by a boolean state. Both modes behave the same.
 */
public final class FlagSelectedSize implements Function0 {
    public final O0.E_2 $condition$delegate;
    public final O0.E_2 $falseValue$delegate;
    public final O0.E_2 $trueValue$delegate;
    public final int mode;

    public FlagSelectedSize(O0.E_2 booleanState, O0.E_2 booleanState2, O0.E_2 booleanState3, int i) {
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
