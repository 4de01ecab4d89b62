package app.auth3;

import app.chat.ShareAttachments;

/**
 * A two-argument action that releases the share attachments.
 */
public final class SsoCookieClearAction extends bc.i_2 implements jc.n_2 {
   public final ShareAttachments attachments;

   public SsoCookieClearAction(ShareAttachments attachments, Zb.d_2 completion) {
      super(2, completion);
      this.attachments = attachments;
   }

   public final Object invoke(Object scopeArg, Object completion) {
      Bd.B_2 scope = (Bd.B_2)scopeArg;
      SsoCookieClearAction action = (SsoCookieClearAction)this.k((Zb.d_2)completion, scope);
      Vb.r_2 unit = Vb.r_2.a;
      // The return value of n is discarded and unit is returned instead.
      action.n(unit);
      return unit;
   }

   public final Zb.d_2 k(Zb.d_2 completion, Object value) {
      return new SsoCookieClearAction(this.attachments, completion);
   }

   public final Object n(Object result) {
      V6.g_2.H(result);
      // This is the same call as in the other two cleanup actions.
      this.attachments.releaseAttachments();
      return Vb.r_2.a;
   }
}
