/*
 * Suspend block whose body only calls releaseAttachments on its captured ShareAttachments.
 */
package app.auth3;

import app.chat.ShareAttachments;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SsoCookieClearAction extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ShareAttachments attachments;

   public SsoCookieClearAction(ShareAttachments attachments, Continuation completion) {
      super(2, completion);
      this.attachments = attachments;
   }

   public final Object invoke(Object scopeArg, Object completion) {
      CoroutineScope scope = (CoroutineScope)scopeArg;
      // Each call builds a new block with the same attachments and runs it on the spot, returning
      // Unit whatever the body returns.
      SsoCookieClearAction action = (SsoCookieClearAction)this.create(scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      action.invokeSuspend(unit);
      return unit;
   }

   public final Continuation create(Object value, Continuation completion) {
      // The scope argument is ignored; only the attachments and the continuation carry over.
      return new SsoCookieClearAction(this.attachments, completion);
   }

   public final Object invokeSuspend(Object result) {
      // A resume that carries a failure stops here with that exception, and the attachments stay
      // unreleased.
      ResultKt.throwOnFailure(result);
      this.attachments.releaseAttachments();
      return Unit.INSTANCE;
   }
}
