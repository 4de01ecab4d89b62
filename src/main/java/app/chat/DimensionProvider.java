/*
 * Converts a pixel count held in Compose state into a boxed dp value, acting as a no-argument
 * callback. The state is read on each invoke, so the result follows the latest pixel count, scaled
 * by the density captured at construction.
 */
package app.chat;

import app.ui.ValueBoxes;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;

public final class DimensionProvider implements Function0<Object> {
    // Selects which lambda this shared class stands for; all convert pixels to dp.
    public final int variant;
    public final Density density;
    public final State pixels;

    public DimensionProvider(Density density, State pixels, int variant) {
        this.variant = variant;
        this.density = density;
        this.pixels = pixels;
    }

    @Override
    public final Object invoke() {
        // All five branches compute the same thing, so the variant has no effect on the result.
        switch (this.variant) {
            case 0:
                {
                    // The state value is read as a Number and truncated to int, so 10.7 becomes 10
                    // before scaling.
                    int intValue = ((Number) this.pixels.getValue()).intValue();
                    // An int divided by a float gives float division: 300 px at density 2.0 yields
                    // 150.0 dp, and 301 px yields 150.5 dp.
                    float dp = ((intValue) / this.density.getDensity());
                    return ValueBoxes.dp(dp);
                }
            case 1:
                {
                    int intValue = ((Number) this.pixels.getValue()).intValue();
                    float dp = ((intValue) / this.density.getDensity());
                    return ValueBoxes.dp(dp);
                }
            case 2:
                {
                    int intValue = ((Number) this.pixels.getValue()).intValue();
                    float dp = ((intValue) / this.density.getDensity());
                    return ValueBoxes.dp(dp);
                }
            case 3:
                {
                    int intValue = ((Number) this.pixels.getValue()).intValue();
                    float dp = ((intValue) / this.density.getDensity());
                    return ValueBoxes.dp(dp);
                }
            default:
                {
                    int intValue = ((Number) this.pixels.getValue()).intValue();
                    float dp = ((intValue) / this.density.getDensity());
                    return ValueBoxes.dp(dp);
                }
        }
    }
}
