/*
 * Function0 that pops the captured navigation entry once per call and returns Unit.
 */
package app.auth3;

import app.navigation.NavigationEntry;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StackPopAction implements Function0<Object> {
   public final int kind;
   public final NavigationEntry stack;

   public StackPopAction(NavigationEntry stack, int kind) {
      this.kind = kind;
      this.stack = stack;
   }

   public final Object invoke() {
      // kind does not change the outcome: every value, 0 or otherwise, pops exactly once.
      switch (kind) {
         case 0:
            this.stack.pop();
            break;
         default:
            this.stack.pop();
      }
      return Unit.INSTANCE;
   }
}
