/*
 * Recomposition callback that redraws one of two offline-device composables for a ViewMode owner
 * and its action. Variant 0 draws the notice from DeviceScreens, and any other variant draws the
 * banner from ArtifactComposablesKt, both with the default Modifier.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class PairAction implements Function2<Object, Object, Object> {
   public final int variant;
   public final ViewMode owner;
   public final Function0 action;

   /**
    * The changed argument is not stored, because invoke recomputes flags from the constant 1.
    */
   public PairAction(ViewMode owner, Function0 action, int changed, int variant) {
      this.variant = variant;
      this.owner = owner;
      this.action = action;
   }

   private final Object invoke(Composer composer, int changed) {
      switch(this.variant) {
      case 0:
         // Flags are derived from 1 on every redraw, not from the changed value passed in.
         int noticeFlags = RecomposeScopeImplKt.updateChangedFlags(1);
         DeviceScreens.showOfflineNotice(this.owner, this.action, Modifier.Companion, composer, noticeFlags, 0);
         return Unit.INSTANCE;
      default:
         int bannerFlags = RecomposeScopeImplKt.updateChangedFlags(1);
         ArtifactComposablesKt.OfflineDeviceBanner(this.owner, this.action, Modifier.Companion, composer, bannerFlags);
         return Unit.INSTANCE;
      }
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch(this.variant) {
      case 0:
         // Both branches unbox the same way; changed must be an Integer.
         return this.invoke((Composer)composer, ((Integer)changed).intValue());
      default:
         return this.invoke((Composer)composer, ((Integer)changed).intValue());
      }
   }
}
