package app.chat;

import Vb.Unit;
import jc.Function0;

/**
 * Action on the catalog view model; the mode chooses what it does.
 */
public final class ReloadAction implements Function0 {
   public final int mode;
   public final CatalogViewModel viewModel;

   public ReloadAction(CatalogViewModel viewModel, int mode) {
      this.mode = mode;
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke() {
      switch (this.mode) {
         // Modes 0 and 1 both clear the pending action synchronously.
         case 0:
            this.viewModel.setPendingAction(null);
            break;
         case 1:
            this.viewModel.setPendingAction(null);
            break;
         default: {
            // Launches the flag update in the view model's scope.
            CatalogViewModel target = this.viewModel;
            // Fire-and-forget: it returns before the flag is set.
            Bd.F_2.A(target.scope, null, null, new SuspendingFlagSetter(target, null), 3);
            break;
         }
      }
      return Unit.INSTANCE;
   }
}
