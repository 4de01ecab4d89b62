/*
 * Suspend block that asks the WebSsoSessionManager whether it holds a valid session for a given
 * owner and URL, and returns that answer.
 */
package app.auth3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SsoCookieFetchAction extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WebSsoSessionManager sessionManager;
   public final WebSsoOwner owner;
   public final String url;

   public SsoCookieFetchAction(WebSsoSessionManager sessionManager, WebSsoOwner owner, String url, Continuation completion) {
      super(2, completion);
      this.sessionManager = sessionManager;
      this.owner = owner;
      this.url = url;
   }

   public final Object invoke(Object scopeArg, Object completion) {
      CoroutineScope scope = (CoroutineScope)scopeArg;
      // invoke returns whatever the body returns, so the caller gets the result of
      // hasValidSessionFor rather than Unit.
      return ((SsoCookieFetchAction)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   public final Continuation create(Object value, Continuation completion) {
      // create copies all three captured values onto the new block and ignores the scope argument.
      return new SsoCookieFetchAction(this.sessionManager, this.owner, this.url, completion);
   }

   public final Object invokeSuspend(Object result) {
      // A failed resume result is rethrown before the session manager is consulted.
      ResultKt.throwOnFailure(result);
      return this.sessionManager.hasValidSessionFor(this.owner, this.url);
   }
}
