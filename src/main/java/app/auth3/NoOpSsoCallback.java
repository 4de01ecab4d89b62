/*
 * LoginCallback whose completeLogin returns Unit at once and whose onLoginError does nothing,
 * shared as INSTANCE.
 */
package app.auth3;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public final class NoOpSsoCallback implements LoginCallback {
   public static final NoOpSsoCallback INSTANCE = new NoOpSsoCallback();

   public final Object completeLogin(String value, Continuation completion) {
      return Unit.INSTANCE;
   }

   public final void onLoginError(String value) {
   }
}
