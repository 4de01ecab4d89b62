/*
 * Suspend block that checks the authenticator's cache for a valid session, using the owner taken
 * from the request key and the captured URL.
 */
package app.auth3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SsoCookieStoreFetchAction extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WebSsoAuthenticator authenticator;
   public final WebSsoRequestKey requestKey;
   public final String url;

   public SsoCookieStoreFetchAction(WebSsoAuthenticator authenticator, WebSsoRequestKey requestKey, String url, Continuation completion) {
      super(2, completion);
      this.authenticator = authenticator;
      this.requestKey = requestKey;
      this.url = url;
   }

   public final Object invoke(Object scopeArg, Object completion) {
      CoroutineScope scope = (CoroutineScope)scopeArg;
      // The body's result passes straight back to the caller instead of being replaced with Unit.
      return ((SsoCookieStoreFetchAction)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   public final Continuation create(Object value, Continuation completion) {
      // The new block reuses the same authenticator, request key and URL; the scope argument is
      // not kept.
      return new SsoCookieStoreFetchAction(this.authenticator, this.requestKey, this.url, completion);
   }

   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // getCache and getOwner are called when the body runs, not when the block is built, so they
      // see the values at that moment.
      return this.authenticator.getCache().hasValidSessionFor(this.requestKey.getOwner(), this.url);
   }
}
