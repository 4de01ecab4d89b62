package app.auth3;

import app.chat.ShareAttachments;

/**
 * A two-argument action that releases the share attachments.
 */
public final class SsoClientCleanupAction extends bc.i_2 implements jc.n_2 {
   public final ShareAttachments attachments;

   public SsoClientCleanupAction(ShareAttachments attachments, Zb.d_2 completion) {
      super(2, completion);
      this.attachments = attachments;
   }

   public final Object invoke(Object scopeArg, Object completion) {
      Bd.B_2 scope = (Bd.B_2)scopeArg;
      SsoClientCleanupAction action = (SsoClientCleanupAction)this.k((Zb.d_2)completion, scope);
      Vb.r_2 unit = Vb.r_2.a;
      // The return value of n is discarded and unit is returned instead.
      action.n(unit);
      return unit;
   }

   public final Zb.d_2 k(Zb.d_2 completion, Object value) {
      return new SsoClientCleanupAction(this.attachments, completion);
   }

   public final Object n(Object result) {
      V6.g_2.H(result);
      // This is the same call that SsoSessionCleanupAction and SsoCookieClearAction make.
      this.attachments.releaseAttachments();
      return Vb.r_2.a;
   }
}
