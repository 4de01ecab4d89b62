package app.ui3;

import O0.E_2;
import O0.a0_2;
import O0.b1_2;
import O0.f0_2;
import W1.Dp;
import app.cytalio.ui.QbotUiHelpers;
import jc.Function0;

// Variant 0 checks whether a drag passed its threshold; variants 1 and 2 return a Dp offset
// that, when active, is the range minus the current value, clamped to [0, range].
public final class FloatStateProvider implements Function0 {
    /**
     * Variant 0 returns a Boolean and reads first and second as a0_2 and f0_2; variants 1 and 2
     * return Dp and read the same fields as E_2 or plain state.
     */
    public final int variant;
    public final float offset;
    public final b1_2 first;
    public final b1_2 second;

    public FloatStateProvider(float offset, b1_2 first, b1_2 second, int variant) {
        this.variant = variant;
        this.offset = offset;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0: {
                a0_2 isDragging = (a0_2) this.first;
                f0_2 dragProgress = (f0_2) this.second;
                float leftSwipeThreshold = this.offset;
                // The comparison allows one unit of slack: with a threshold of 100, progress of 99
                // already counts as passed while dragging.
                return Boolean.valueOf(HomeScreenKt.readBool(isDragging)
                    && dragProgress.f() >= leftSwipeThreshold - 1.0f);
            }
            case 1: {
                E_2 selectedPage = (E_2) this.first;
                E_2 fadeProgress = (E_2) this.second;
                int selected = ((Number) selectedPage.getValue()).intValue();
                float range = this.offset;
                float offset;

                // Only a selected page above 0 applies the progress; page 0 and negative values
                // return the full range.
                if (selected > 0) {
                    float progress = ((Dp) fadeProgress.getValue()).value;
                    float diff = range - progress;
                    // The result is clamped to [0, range]; with range 56 and progress 20 the
                    // result is 36, and progress 70 gives 0 instead of -14.
                    offset = ((Dp) QbotUiHelpers.coerceIn(new Dp(diff),
                        new Dp((float) 0), new Dp(range))).value;
                } else {
                    offset = range;
                }
                return new Dp(offset);
            }
            default: {
                E_2 selectedPage = (E_2) this.second;
                // The same math as variant 1, but gated on a Boolean state and using second as the
                // progress source.
                boolean isDragging = ((Boolean) this.first.getValue()).booleanValue();
                float range = this.offset;
                float offset;

                if (isDragging) {
                    float progress = ((Dp) selectedPage.getValue()).value;
                    float diff = range - progress;
                    offset = ((Dp) QbotUiHelpers.coerceIn(new Dp(diff),
                        new Dp((float) 0), new Dp(range))).value;
                } else {
                    offset = range;
                }
                return new Dp(offset);
            }
        }
    }
}
