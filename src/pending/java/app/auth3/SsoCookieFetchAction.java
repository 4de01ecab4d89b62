package app.auth3;

/**
 * A two-argument action that asks the session manager whether owner already has a valid session
 * for url.
 */
public final class SsoCookieFetchAction extends bc.i_2 implements jc.n_2 {
   public final WebSsoSessionManager sessionManager;
   public final WebSsoOwner owner;
   public final String url;

   public SsoCookieFetchAction(WebSsoSessionManager sessionManager, WebSsoOwner owner, String url, Zb.d_2 completion) {
      super(2, completion);
      this.sessionManager = sessionManager;
      this.owner = owner;
      this.url = url;
   }

   public final Object invoke(Object scopeArg, Object completion) {
      Bd.B_2 scope = (Bd.B_2)scopeArg;
      // Builds a fresh copy bound to the given completion, so this instance itself is never run.
      return ((SsoCookieFetchAction)this.k((Zb.d_2)completion, scope)).n(Vb.r_2.a);
   }

   public final Zb.d_2 k(Zb.d_2 completion, Object value) {
      return new SsoCookieFetchAction(this.sessionManager, this.owner, this.url, completion);
   }

   public final Object n(Object result) {
      // Checks the incoming result before doing any work.
      V6.g_2.H(result);
      return this.sessionManager.hasValidSessionFor(this.owner, this.url);
   }
}
