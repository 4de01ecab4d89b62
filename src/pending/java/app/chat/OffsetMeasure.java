package app.chat;

/**
 * Computes a vertical offset in dp from two inset providers.
 */
public final class OffsetMeasure implements jc.a_2 {
   public final float offset;
   public final boolean reverse;
   public final W1.c_2 density;
   public final r0.t0_2 startProvider;
   public final r0.t0_2 endProvider;

   public OffsetMeasure(r0.a_2 startProvider, W1.c_2 density, r0.t0_2 endProvider, boolean reverse, float offset) {
      this.startProvider = startProvider;
      this.density = density;
      this.endProvider = endProvider;
      this.reverse = reverse;
      this.offset = offset;
   }

   // Distance from the larger inset to the target position, never below the clamped gap between the insets.
   @Override
   public final Object invoke() {
      int start = this.startProvider.a(this.density);
      int end = this.endProvider.a(this.density);
      // Example: start 10, end 40, cap 12 dp as 36 px gives gap 30; end below start gives 0.
      int gap = T6.a_2.q(end - start, 0, this.density.u0(12));
      end = Math.max(start, end);
      if (this.reverse) {
         start += this.density.u0(32);
      } else {
         // Not reversed replaces start with the offset; reversed adds 32 dp to start.
         start = this.density.u0(this.offset);
      }

      // The result is never negative and never below the gap.
      return new W1.f_2(this.density.X(Math.max(start - end, Math.max(gap, 0))));
   }
}
