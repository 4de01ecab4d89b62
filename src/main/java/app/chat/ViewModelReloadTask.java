/*
 * A coroutine body whose only work is calling reload on the captured ChatViewModel. invoke builds
 * a copy for the given continuation and runs it at once.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ViewModelReloadTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ChatViewModel viewModel;

   public ViewModelReloadTask(ChatViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   /**
    * The body never suspends, so Unit is returned after reload has finished.
    */
   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      ViewModelReloadTask task = (ViewModelReloadTask) this.create(coroutineScope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ViewModelReloadTask(this.viewModel, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failure result is rethrown, so reload is not called in that case.
      ResultKt.throwOnFailure(result);
      this.viewModel.reload();
      return Unit.INSTANCE;
   }
}
