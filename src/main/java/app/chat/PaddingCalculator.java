/*
 * Computes a padding width in dp from the visibility and leading flags and from measured or
 * fallback widths held in Compose state. It returns the result boxed as a Dp.
 */
package app.chat;

import app.ui.ValueBoxes;
import androidx.compose.ui.unit.Dp;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class PaddingCalculator implements Function0 {
    public final boolean visible;
    public final boolean includeLeading;
    public final float fallbackWidth;
    public final State useMeasured;
    public final MutableState leadingWidth;
    public final State measuredWidth;
    public final State currentPadding;

    public PaddingCalculator(boolean visible, boolean includeLeading, float fallbackWidth, State useMeasured,
            MutableState leadingWidth, State measuredWidth, State currentPadding) {
        this.visible = visible;
        this.includeLeading = includeLeading;
        this.fallbackWidth = fallbackWidth;
        this.useMeasured = useMeasured;
        this.leadingWidth = leadingWidth;
        this.measuredWidth = measuredWidth;
        this.currentPadding = currentPadding;
    }

    @Override
    public final Object invoke() {
        boolean useMeasured = (Boolean) this.useMeasured.getValue();
        float leading = ((Dp) leadingWidth.getValue()).getValue();
        float measured = ((Dp) measuredWidth.getValue()).getValue();
        // When visible is false, no branch below runs and the value of the currentPadding state is
        // returned unchanged.
        float padding = ((Dp) currentPadding.getValue()).getValue();
        boolean visible = this.visible;
        boolean includeLeading = this.includeLeading;
        // The measured width is used when useMeasured is true, otherwise fallbackWidth.
        // includeLeading adds the leading width plus 28 in place of 16. Example: leading 40 and
        // measured 100 give 168; visible alone with fallback 50 gives 66.
        if (visible && includeLeading && useMeasured) {
            padding = leading + 28 + measured;
        } else {
            float fallbackWidth = this.fallbackWidth;
            if (visible && includeLeading) {
                padding = leading + 28 + fallbackWidth;
            } else if (visible && useMeasured) {
                padding = 16 + measured;
            } else if (visible) {
                padding = 16 + fallbackWidth;
            }
        }
        return ValueBoxes.dp(padding);
    }
}
