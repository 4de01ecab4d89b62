package app.chat;

import Bd.CoroutineScope;
import Vb.Unit;
import Zb.Continuation;
import bc.SuspendLambda;
import jc.Function2;

/**
 * Coroutine body that calls reload on the captured view model once, without suspending.
 */
public final class ViewModelReloadTask extends SuspendLambda implements Function2 {
   public final ChatViewModel viewModel;

   public ViewModelReloadTask(ChatViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      // A fresh copy is made per launch so each run gets its own continuation and no state is
      // shared.
      ViewModelReloadTask task = (ViewModelReloadTask) this.k((Continuation) completion, coroutineScope);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation k(Continuation completion, Object value) {
      return new ViewModelReloadTask(this.viewModel, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows a failure carried in result before reload is attempted.
      V6.g_2.H(result);
      this.viewModel.reload();
      return Unit.INSTANCE;
   }
}
