package app.chat;

import app.ui.ValueBoxes;
import app.ui.unit.DpValue;

/**
 * Adds two Dp values; both modes compute the same sum.
 */
public final class OffsetSum implements functions.ActionCallback {
   public final int mode;
   public final runtime.MutableStateRef base;
   public final runtime.BooleanState extra;

   public OffsetSum(runtime.MutableStateRef base, runtime.BooleanState extra, int mode) {
      this.mode = mode;
      this.base = base;
      this.extra = extra;
   }

   public final Object invoke() {
      switch(this.mode) {
      case 0: {
         float baseValue = ((DpValue)this.base.getValue()).value;
         // Reads both states on every call, so the result follows their current values.
         float sum = ((DpValue)this.extra.getValue()).value + baseValue;
         return ValueBoxes.dp(sum);
      }
      default: {
         float baseValue = ((DpValue)this.base.getValue()).value;
         float sum = ((DpValue)this.extra.getValue()).value + baseValue;
         return ValueBoxes.dp(sum);
      }
      }
   }
}
