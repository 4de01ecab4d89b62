package app.auth3;

import app.diagnostics.EncryptedPrefsStore;
import app.storage.SessionClock;

/**
 * A two-argument action that deletes the stored web SSO cookie ownership record.
 */
public final class ClearSsoCookieOwnershipAction extends bc.i_2 implements jc.n_2 {
   public final SessionClock sessionClock;

   public ClearSsoCookieOwnershipAction(SessionClock sessionClock, Zb.d_2 completion) {
      super(2, completion);
      this.sessionClock = sessionClock;
   }

   public final Object invoke(Object scopeArg, Object completion) {
      Bd.B_2 scope = (Bd.B_2)scopeArg;
      ClearSsoCookieOwnershipAction action = (ClearSsoCookieOwnershipAction)this.k((Zb.d_2)completion, scope);
      Vb.r_2 unit = Vb.r_2.a;
      // The return value of n is discarded and unit is returned instead.
      action.n(unit);
      return unit;
   }

   public final Zb.d_2 k(Zb.d_2 completion, Object value) {
      return new ClearSsoCookieOwnershipAction(this.sessionClock, completion);
   }

   public final Object n(Object result) {
      V6.g_2.H(result);
      ((EncryptedPrefsStore)this.sessionClock.clock).removeCommit("auth.web_sso_cookie_ownership");
      return Vb.r_2.a;
   }
}
