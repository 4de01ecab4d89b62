/*
 * Captures the arguments of one ErrorSnackbarKt.showErrorSnackbar call so Compose can run it again
 * with a new Composer. invoke derives fresh change flags and passes back the four texts, the
 * action callback, two ints and the defaults mask.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SeedInvoker implements Function2 {
   public final String title;
   public final String message;
   public final String actionLabel;
   public final String detail;
   public final Function0 onAction;
   public final int firstValue;
   public final int secondValue;
   /**
    * These are the flags from the first call. invoke sets bit 0 on them before each rerun.
    */
   public final int changed;
   public final int defaults;

   public SeedInvoker(String title, String message, String actionLabel, String detail, Function0 onAction, int firstValue, int secondValue, int changed, int defaults) {
      this.title = title;
      this.message = message;
      this.actionLabel = actionLabel;
      this.detail = detail;
      this.onAction = onAction;
      this.firstValue = firstValue;
      this.secondValue = secondValue;
      this.changed = changed;
      this.defaults = defaults;
   }

   // Re-invokes the composable with updated change flags.
   @Override
   public final Object invoke(Object composer, Object changedArg) {
      Composer currentComposer = (Composer) composer;
      int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      // The modifier is always Modifier.Companion, the empty modifier. It is never captured, so a
      // rerun gets no modifier from the caller.
      ErrorSnackbarKt.showErrorSnackbar(this.title, this.message, this.actionLabel, this.detail, this.onAction, androidx.compose.ui.Modifier.Companion, this.firstValue, this.secondValue, currentComposer, updatedChanged, this.defaults);
      return Unit.INSTANCE;
   }
}
