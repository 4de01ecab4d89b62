/*
 * Restart body for renderApprovalStack. It holds the list, callbacks, modifier and defaults mask
 * from one call and replays them when Compose invokes it with a composer. Both branches of the
 * mode switch make the identical call, so mode has no effect on the output.
 */
package app.chat;

import kotlin.Unit;
import java.util.List;

public final class FramePager implements kotlin.jvm.functions.Function2 {
   public final int mode;
   public final List items;
   public final kotlin.jvm.functions.Function1 onSelect;
   public final kotlin.jvm.functions.Function3 onSubmit;
   public final kotlin.jvm.functions.Function1 onDismiss;
   public final androidx.compose.ui.Modifier modifier;
   public final int defaultsMask;

   /**
    * The sixth argument is not stored; only mode, the five call arguments and defaultsMask are
    * kept.
    */
   public FramePager(List items, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function3 onSubmit, kotlin.jvm.functions.Function1 onDismiss, androidx.compose.ui.Modifier modifier, int unusedFlags, int defaultsMask, int mode) {
      this.mode = mode;
      this.items = items;
      this.onSelect = onSelect;
      this.onSubmit = onSubmit;
      this.onDismiss = onDismiss;
      this.modifier = modifier;
      this.defaultsMask = defaultsMask;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      int flags = this.mode;
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Number)changedArg).intValue();
      switch(flags) {
      case 0:
         // The fixed constant passes through updateChangedFlags to form the changed flags for the
         // replay, and defaultsMask is forwarded unchanged so parameters that were defaulted stay
         // defaulted.
         flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(24577);
         ApprovalComposablesKt.renderApprovalStack(this.items, this.onSelect, this.onSubmit, this.onDismiss, this.modifier, composer, flags, this.defaultsMask);
         break;
      default:
         flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(24577);
         ApprovalComposablesKt.renderApprovalStack(this.items, this.onSelect, this.onSubmit, this.onDismiss, this.modifier, composer, flags, this.defaultsMask);
      }

      return Unit.INSTANCE;
   }
}
