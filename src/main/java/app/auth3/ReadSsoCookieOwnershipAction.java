/*
 * Suspend block that loads the stored web SSO cookie ownership record. It reads a JSON string from
 * the encrypted preferences store in the session clock and parses it with the clock's Moshi
 * adapter.
 */
package app.auth3;

import app.diagnostics.EncryptedPrefsStore;
import app.storage.SessionClock;
import com.alnevio.mobile.app.WebSsoCookieOwnership;
import com.squareup.moshi.JsonAdapter;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReadSsoCookieOwnershipAction extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SessionClock sessionClock;

   public ReadSsoCookieOwnershipAction(SessionClock sessionClock, Continuation completion) {
      super(2, completion);
      this.sessionClock = sessionClock;
   }

   public final Object invoke(Object scopeArg, Object completion) {
      CoroutineScope scope = (CoroutineScope)scopeArg;
      // Unlike the cleanup actions, invoke returns the body's result, so the caller receives the
      // parsed ownership or null.
      return ((ReadSsoCookieOwnershipAction)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   public final Continuation create(Object value, Continuation completion) {
      return new ReadSsoCookieOwnershipAction(this.sessionClock, completion);
   }

   public final Object invokeSuspend(Object result) {
      try {
         ResultKt.throwOnFailure(result);
         SessionClock clock = this.sessionClock;
         Object ownership = null;
         String json = ((EncryptedPrefsStore)clock.clock).get("auth.web_sso_cookie_ownership");
         // When the key is missing, the result is null rather than an error.
         if (json != null) {
            Object parsed = ((JsonAdapter)clock.adapter).fromJson(json);
            // A stored string that the adapter parses to null is rejected with
            // IllegalArgumentException instead of being returned as null.
            if (parsed == null) {
               throw new IllegalArgumentException("Required value was null.");
            }
            ownership = (WebSsoCookieOwnership)parsed;
         }

         return ownership;
      } catch (Throwable thrown) {
         // Any failure is rethrown unchanged, including a failed resume result and the IOException
         // that Moshi's fromJson declares.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions from parsing without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Generic erasure makes the cast to T do nothing at runtime, so the original throwable
      // propagates as it is; the RuntimeException return type only lets callers write throw.
      throw (T) thrown;
   }
}
