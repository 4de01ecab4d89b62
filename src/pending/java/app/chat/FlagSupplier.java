package app.chat;

import jc.Function0;

/**
 * Factory that creates a state holder holding the captured boolean.
 */
public final class FlagSupplier implements Function0 {
   public final int mode;
   public final boolean value;

   public FlagSupplier(int mode, boolean value) {
      this.mode = mode;
      this.value = value;
   }

   @Override
   public final Object invoke() {
      // Both branches create a new state each call; nothing is shared.
      switch (this.mode) {
         case 0:
            return O0.b_2.y(Boolean.valueOf(this.value));
         default:
            return O0.b_2.y(Boolean.valueOf(this.value));
      }
   }
}
