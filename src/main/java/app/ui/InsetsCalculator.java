/*
 * No-argument Kotlin callback that reads the bottom edge of three WindowInsets using the captured
 * Density. Mode 0 returns an Integer derived from the three bottoms after clamping; any other mode
 * returns a Boolean.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.ui.unit.Density;

public final class InsetsCalculator implements Function0<Object> {
    public final int mode;
    public final WindowInsets source;
    public final Density measure;
    public final WindowInsets start;
    public final WindowInsets end;

    /**
     * mode is the last constructor argument.
     */
    public InsetsCalculator(WindowInsets sourcePadding, Density measure2, WindowInsets startPadding, WindowInsets endPadding, int i) {
        this.mode = i;
        this.source = sourcePadding;
        this.measure = measure2;
        this.start = startPadding;
        this.end = endPadding;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Negative bottoms are clamped to 0 before they are compared.
                int resolve = this.source.getBottom(this.measure);
                if (resolve < 0) {
                    resolve = 0;
                }
                int resolve2 = this.start.getBottom(this.measure);
                if (resolve2 < 0) {
                    resolve2 = 0;
                }
                // Example: bottoms of 100, 150 and 120 return 150. With end at 200 instead, 100 is
                // returned because start is below end. A tie between start and end still picks
                // start.
                int resolve3 = this.end.getBottom(this.measure);
                if (resolve3 < 0) {
                    resolve3 = 0;
                }
                // Zero when the source is empty; otherwise the start value if it exceeds both others
                return Integer.valueOf(resolve > 0 ? (resolve2 <= resolve || resolve2 < resolve3) ? resolve : resolve2 : 0);
            default:
                // Uses the raw, unclamped values, so a negative bottom counts as nonzero. The
                // result is true only when all three are exactly zero.
                if (this.source.getBottom(this.measure) != 0 || this.start.getBottom(this.measure) != 0 || this.end.getBottom(this.measure) != 0) {
                    return false;
                }
                return true;
        }
    }
}
