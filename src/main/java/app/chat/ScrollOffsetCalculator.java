/*
 * Computes a Dp offset from the bottom insets of two WindowInsets plus an extra offset, reduced by
 * their difference when needed.
 */
package app.chat;

import app.ui.ValueBoxes;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.ui.unit.Dp;

public final class ScrollOffsetCalculator implements Function0<Object> {
    public final Density density;
    public final WindowInsets startAnchor;
    public final boolean atStart;
    public final WindowInsets endAnchor;
    public final float extraOffset;
    public final Boolean reverse;

    public ScrollOffsetCalculator(Density density, WindowInsets startAnchor, boolean atStart, WindowInsets endAnchor, float extraOffset,
            Boolean bool) {
        this.density = density;
        this.startAnchor = startAnchor;
        this.atStart = atStart;
        this.endAnchor = endAnchor;
        this.extraOffset = extraOffset;
        this.reverse = bool;
    }

    @Override
    public final Object invoke() {
        int a = startAnchor.getBottom(density);
        // Gap in pixels between the end and start bottoms; it is taken as zero when atStart and
        // clamped to zero when negative.
        int a2 = (atStart ? 0 : endAnchor.getBottom(density)) - a;
        if (a2 < 0) {
            a2 = 0;
        }
        float x = ((a) / density.getDensity()) + extraOffset;
        Boolean bool = reverse;
        // A non-null reverse decides alone (adjust when false); when reverse is null, adjust only
        // if the gap is nonzero.
        if (bool != null ? !bool.booleanValue() : a2 != 0) {
            if (a2 > 0) {
                // Example at density 2: start 40 px, end 100 px and extra 8 give x 28 and a gap of
                // 60 px, so 28 - 30 = -2 is raised to 0.
                float x2 = x - ((a2) / density.getDensity());
                x = ((Dp) RangesKt.coerceIn(ValueBoxes.dp(x2), ValueBoxes.dp(0), ValueBoxes.dp(x))).getValue();
            } else {
                x = (float) 0;
            }
        }
        return ValueBoxes.dp(x);
    }
}
