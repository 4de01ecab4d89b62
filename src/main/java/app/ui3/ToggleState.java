/*
 * Computes a ToggleResult from two boolean states and a float offset each time it is invoked,
 * reading the current values each time rather than caching them.
 */
package app.ui3;

import app.chat.ToggleResult;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

public final class ToggleState implements Function0<Object> {
    public final float threshold;
    public final MutableState firstFlag;
    public final MutableState secondFlag;
    public final MutableFloatState offset;

    public ToggleState(float threshold, MutableState firstFlag, MutableState secondFlag, MutableFloatState offset) {
        this.threshold = threshold;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.offset = offset;
    }

    @Override
    public final Object invoke() {
        float f = HomeScreenKt.contentPaddingLarge;
        boolean booleanValue = (Boolean) this.firstFlag.getValue();
        boolean booleanValue1 = (Boolean) this.secondFlag.getValue();
        float offsetValue = this.offset.getFloatValue();
        boolean reached = false;
        // The first result is true when both flags are set, or whenever the offset exceeds 0.5,
        // whatever the flags are.
        boolean z = (booleanValue && booleanValue1) || offsetValue > 0.5f;
        if (booleanValue && booleanValue1) {
            float f2 = this.threshold;
            // Reaching the threshold needs both flags and a positive threshold, with half a unit
            // of slack; at a threshold of 40 an offset of 39.6 counts and 39.4 does not, and a
            // threshold of 0 never counts.
            if (f2 > 0.0f && offsetValue >= f2 - 0.5f) {
                reached = true;
            }
        }
        return new ToggleResult(z, reached);
    }
}
