/*
 * A callback that passes a captured boolean to callback, flipped or unchanged depending on mode.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleCallback implements Function0 {
   public final int mode;
   public final Function1 callback;
   public final boolean value;

   public ToggleCallback(Function1 callback, boolean value, int mode) {
      this.mode = mode;
      this.callback = callback;
      this.value = value;
   }

   // Mode 0 passes the negated value, every other mode passes it unchanged.
   @Override
   public final Object invoke() {
      switch (this.mode) {
         case 0: {
            // value is fixed at construction. Repeated calls in mode 0 therefore send the same
            // flipped value every time instead of alternating.
            Boolean toggled = !this.value;
            this.callback.invoke(toggled);
            break;
         }
         default: {
            Boolean current = this.value;
            this.callback.invoke(current);
            break;
         }
      }
      return Unit.INSTANCE;
   }
}
