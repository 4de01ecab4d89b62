package app.auth3;

/**
 * A two-argument action that checks the authenticator's cache for a valid session for the request
 * key's owner and url.
 */
public final class SsoCookieStoreFetchAction extends bc.i_2 implements jc.n_2 {
   public final WebSsoAuthenticator authenticator;
   public final WebSsoRequestKey requestKey;
   public final String url;

   public SsoCookieStoreFetchAction(WebSsoAuthenticator authenticator, WebSsoRequestKey requestKey, String url, Zb.d_2 completion) {
      super(2, completion);
      this.authenticator = authenticator;
      this.requestKey = requestKey;
      this.url = url;
   }

   public final Object invoke(Object scopeArg, Object completion) {
      Bd.B_2 scope = (Bd.B_2)scopeArg;
      // Runs a fresh copy bound to the given completion.
      return ((SsoCookieStoreFetchAction)this.k((Zb.d_2)completion, scope)).n(Vb.r_2.a);
   }

   public final Zb.d_2 k(Zb.d_2 completion, Object value) {
      return new SsoCookieStoreFetchAction(this.authenticator, this.requestKey, this.url, completion);
   }

   public final Object n(Object result) {
      V6.g_2.H(result);
      // The owner comes from requestKey, not from a separate argument.
      return this.authenticator.cache.hasValidSessionFor(this.requestKey.owner, this.url);
   }
}
