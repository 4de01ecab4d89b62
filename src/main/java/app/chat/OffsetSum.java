/*
 * Deferred calculation that reads two Dp states and returns their sum boxed as a Dp, so 8 dp in
 * base and 4 dp in extra give 12 dp; both mode branches compute the same sum.
 */
package app.chat;

import app.ui.ValueBoxes;
import androidx.compose.ui.unit.Dp;

public final class OffsetSum implements kotlin.jvm.functions.Function0 {
   public final int mode;
   public final androidx.compose.runtime.MutableState base;
   public final androidx.compose.runtime.State extra;

   public OffsetSum(androidx.compose.runtime.MutableState base, androidx.compose.runtime.State extra, int mode) {
      this.mode = mode;
      this.base = base;
      this.extra = extra;
   }

   /**
    * Both states are read on each call, not at construction, so the result follows later changes.
    */
   public final Object invoke() {
      switch(this.mode) {
      case 0: {
         float baseValue = ((Dp)this.base.getValue()).getValue();
         float sum = ((Dp)this.extra.getValue()).getValue() + baseValue;
         return ValueBoxes.dp(sum);
      }
      default: {
         float baseValue = ((Dp)this.base.getValue()).getValue();
         float sum = ((Dp)this.extra.getValue()).getValue() + baseValue;
         return ValueBoxes.dp(sum);
      }
      }
   }
}
