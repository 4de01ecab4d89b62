package app.auth3;

import app.diagnostics.EncryptedPrefsStore;
import app.storage.SessionClock;
import com.alnevio.mobile.app.WebSsoCookieOwnership;

/**
 * A two-argument action that reads the stored web SSO cookie ownership record and parses it from
 * JSON.
 */
public final class ReadSsoCookieOwnershipAction extends bc.i_2 implements jc.n_2 {
   public final SessionClock sessionClock;

   public ReadSsoCookieOwnershipAction(SessionClock sessionClock, Zb.d_2 completion) {
      super(2, completion);
      this.sessionClock = sessionClock;
   }

   public final Object invoke(Object scopeArg, Object completion) {
      Bd.B_2 scope = (Bd.B_2)scopeArg;
      return ((ReadSsoCookieOwnershipAction)this.k((Zb.d_2)completion, scope)).n(Vb.r_2.a);
   }

   public final Zb.d_2 k(Zb.d_2 completion, Object value) {
      return new ReadSsoCookieOwnershipAction(this.sessionClock, completion);
   }

   /**
    * Returns null when nothing is stored. A stored value that parses to null throws
    * IllegalArgumentException.
    */
   public final Object n(Object result) {
      try {
         V6.g_2.H(result);
         SessionClock clock = this.sessionClock;
         Object ownership = null;
         String json = ((EncryptedPrefsStore)clock.clock).get("auth.web_sso_cookie_ownership");
         if (json != null) {
            Object parsed = ((B9.l_2)clock.adapter).fromJson(json);
            if (parsed == null) {
               throw new IllegalArgumentException("Required value was null.");
            }
            ownership = (WebSsoCookieOwnership)parsed;
         }

         return ownership;
      } catch (Throwable thrown) {
         // Every failure, including one from the parse step, reaches the caller unchanged instead
         // of being wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions from parsing without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
