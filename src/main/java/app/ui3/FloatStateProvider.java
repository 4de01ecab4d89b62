/*
 * Supplies derived values for Compose state reads: each call to invoke reads the two held states
 * again, so the result follows their current values. offset means a drag threshold for variant 0
 * and a Dp range for the other variants.
 */
package app.ui3;

import app.ui.ValueBoxes;
import app.cytalio.ui.QbotUiHelpers;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Dp;

// Variant 0 checks whether a drag passed its threshold; variants 1 and 2 return a Dp offset
// that, when active, is the range minus the current value, clamped to [0, range].
public final class FloatStateProvider implements Function0 {
    /**
     * Variant 0 returns a Boolean and reads first and second as MutableState and MutableFloatState; variants 1 and 2
     * return Dp and read the same fields as State or plain state.
     */
    public final int variant;
    public final float offset;
    public final State first;
    public final State second;

    public FloatStateProvider(float offset, State first, State second, int variant) {
        this.variant = variant;
        this.offset = offset;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0: {
                MutableState isDragging = (MutableState) this.first;
                MutableFloatState dragProgress = (MutableFloatState) this.second;
                // The threshold is loosened by 1, so with a threshold of 100 a progress of 99
                // already counts, provided the dragging state is true.
                float leftSwipeThreshold = this.offset;
                return Boolean.valueOf(HomeScreenKt.readBool(isDragging)
                    && dragProgress.getFloatValue() >= leftSwipeThreshold - 1.0f);
            }
            case 1: {
                State selectedPage = (State) this.first;
                State fadeProgress = (State) this.second;
                int selected = ((Number) selectedPage.getValue()).intValue();
                float range = this.offset;
                float offset;

                // A selected page of 0 or below returns the full range unchanged.
                if (selected > 0) {
                    float progress = ((Dp) fadeProgress.getValue()).getValue();
                    float diff = range - progress;
                    // For example, range 80 with progress 30 gives 50. Progress 100 gives -20,
                    // which the bounds 0 and 80 passed to coerceIn bring to 0.
                    offset = ((Dp) QbotUiHelpers.coerceIn(ValueBoxes.dp(diff),
                        ValueBoxes.dp((float) 0), ValueBoxes.dp(range))).getValue();
                } else {
                    offset = range;
                }
                return ValueBoxes.dp(offset);
            }
            // Any variant other than 0 or 1 lands here. It does the same computation as variant 1,
            // but gates it on the Boolean in first instead of a page index, and reads the Dp
            // progress from second.
            default: {
                State selectedPage = (State) this.second;
                boolean isDragging = ((Boolean) this.first.getValue()).booleanValue();
                float range = this.offset;
                float offset;

                if (isDragging) {
                    float progress = ((Dp) selectedPage.getValue()).getValue();
                    float diff = range - progress;
                    offset = ((Dp) QbotUiHelpers.coerceIn(ValueBoxes.dp(diff),
                        ValueBoxes.dp((float) 0), ValueBoxes.dp(range))).getValue();
                } else {
                    offset = range;
                }
                return ValueBoxes.dp(offset);
            }
        }
    }
}
