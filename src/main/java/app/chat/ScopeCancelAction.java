/*
 * Callback that checks the captured coroutine scope on each call and throws CancellationException
 * once the scope is no longer active; mode picks a branch, but every branch makes the same check.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class ScopeCancelAction implements kotlin.jvm.functions.Function0 {
   public final int mode;
   public final CoroutineScope scope;

   public ScopeCancelAction(CoroutineScope scope, int mode) {
      this.mode = mode;
      this.scope = scope;
   }

   public final Object invoke() {
      switch(this.mode) {
      case 0:
         CoroutineScopeKt.ensureActive(this.scope);
         break;
      case 1:
         CoroutineScopeKt.ensureActive(this.scope);
         break;
      default:
         CoroutineScopeKt.ensureActive(this.scope);
      }

      return kotlin.Unit.INSTANCE;
   }
}
