/*
 * A callback chosen by mode. Modes 0 and 1 clear the view model's pending action. Any other mode
 * launches a SuspendingFlagSetter coroutine.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ReloadAction implements Function0 {
   public final int mode;
   public final EnvironmentViewModel viewModel;

   public ReloadAction(EnvironmentViewModel viewModel, int mode) {
      this.mode = mode;
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke() {
      switch (this.mode) {
         case 0:
            // Modes 0 and 1 do the same thing. Each sets the pending action to null synchronously.
            this.viewModel.setPendingAction(null);
            break;
         case 1:
            this.viewModel.setPendingAction(null);
            break;
         default: {
            // Launches the flag update in the view model's scope.
            EnvironmentViewModel target = this.viewModel;
            // The Job returned by launch is not kept, so this callback can neither cancel nor wait
            // for the update.
            BuildersKt.launch(target.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuspendingFlagSetter(target, null));
            break;
         }
      }
      return Unit.INSTANCE;
   }
}
