/*
 * Suspend block that deletes the stored web SSO cookie ownership record by removing its key from
 * the encrypted preferences store held in the session clock's clock field.
 */
package app.auth3;

import app.diagnostics.EncryptedPrefsStore;
import app.storage.SessionClock;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearSsoCookieOwnershipAction extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SessionClock sessionClock;

   public ClearSsoCookieOwnershipAction(SessionClock sessionClock, Continuation completion) {
      super(2, completion);
      this.sessionClock = sessionClock;
   }

   public final Object invoke(Object scopeArg, Object completion) {
      CoroutineScope scope = (CoroutineScope)scopeArg;
      // invoke makes a fresh copy bound to the given continuation and runs its body at once; the
      // body never suspends, so invoke returns Unit and drops the body's return value.
      ClearSsoCookieOwnershipAction action = (ClearSsoCookieOwnershipAction)this.create(scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      action.invokeSuspend(unit);
      return unit;
   }

   public final Continuation create(Object value, Continuation completion) {
      return new ClearSsoCookieOwnershipAction(this.sessionClock, completion);
   }

   public final Object invokeSuspend(Object result) {
      // A failed resume result is rethrown here, before any removal. The clock field is then cast
      // to EncryptedPrefsStore, so a clock of any other type fails with ClassCastException.
      ResultKt.throwOnFailure(result);
      ((EncryptedPrefsStore)this.sessionClock.clock).removeCommit("auth.web_sso_cookie_ownership");
      return Unit.INSTANCE;
   }
}
