/*
 * Coroutine body that applies a tool result to a history item. It rethrows a failed resume value,
 * then returns whatever PresentationParser.applyToolResult gives for the stored item and content
 * page. The body has no suspension point of its own, so it finishes in a single step.
 */
package app.chat;

import app.model.VmContentPage;
import app.model.VmHistoryItem;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadDetailsJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final VmContentPage request;
   public final VmHistoryItem repository;

   public LoadDetailsJob(VmHistoryItem repository, VmContentPage request, Continuation completion) {
      super(2, completion);
      this.repository = repository;
      this.request = request;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      // Each call runs on a fresh copy made by create, so the same job object can be started more
      // than once.
      return ((LoadDetailsJob)this.create(coroutineScope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new LoadDetailsJob(this.repository, this.request, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      return PresentationParser.applyToolResult(this.repository, this.request);
   }
}
