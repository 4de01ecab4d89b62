/*
 * Supplies a Dp value on demand from the bottom edges of two window insets and the screen density;
 * invoke works in pixels and divides by density only at the end.
 */
package app.chat;

import app.ui.ValueBoxes;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import java.lang.Math;
import androidx.compose.ui.unit.Density;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.ui.unit.Dp;

public final class OffsetMeasure implements Function0<Object> {
   public final float offset;
   public final boolean reverse;
   public final Density density;
   public final WindowInsets startProvider;
   public final WindowInsets endProvider;

   public OffsetMeasure(WindowInsets startProvider, Density density, WindowInsets endProvider, boolean reverse, float offset) {
      this.startProvider = startProvider;
      this.density = density;
      this.endProvider = endProvider;
      this.reverse = reverse;
      this.offset = offset;
   }

   // Distance from the larger inset to the target position, never below the clamped gap between the insets.
   @Override
   public final Object invoke() {
      int start = this.startProvider.getBottom(this.density);
      int end = this.endProvider.getBottom(this.density);
      // gap is end minus start, clamped to between 0 and 12 dp in pixels; with density 2, start
      // 100 and end 120 it is 20.
      int gap = RangesKt.coerceIn(end - start, 0, Math.round((12) * this.density.getDensity()));
      end = Math.max(start, end);
      if (this.reverse) {
         // In reverse the target is 32 dp beyond the start inset; otherwise it is the fixed offset
         // alone. Same example with offset 80: the target is 160 px, 160 minus 120 is 40 px, and
         // the result is 20 dp.
         start += Math.round((32) * this.density.getDensity());
      } else {
         start = Math.round((this.offset) * this.density.getDensity());
      }

      return ValueBoxes.dp(((Math.max(start - end, Math.max(gap, 0))) / this.density.getDensity()));
   }
}
