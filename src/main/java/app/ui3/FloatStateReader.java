/*
 * Reads a float state for Compose callers: mode 0 returns the current value boxed as a Float, and
 * any other mode returns whether that value is strictly positive.
 */
package app.ui3;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableFloatState;

public final class FloatStateReader implements Function0<Object> {
    public final int mode;
    public final MutableFloatState state;

    public FloatStateReader(MutableFloatState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        MutableFloatState state = this.state;
        switch (mode) {
            case 0:
                {
                    float spacing = ChatScreenUtils.spacing;
                    return state.getFloatValue();
                }
            default:
                // Strictly positive, so 0.0 and negative values give false and 0.1 gives true.
                return state.getFloatValue() > 0.0F;
        }
    }
}
