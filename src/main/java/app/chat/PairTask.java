/*
 * Same two offline-device composables as a recomposition callback, but drawn with a
 * caller-supplied Modifier stored at construction instead of the default one. Variant 0 shows the
 * notice, and any other variant the banner.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class PairTask implements Function2<Object, Object, Object> {
   /**
    * Passed unchanged to whichever composable the variant picks.
    */
   public final Modifier scope;
   public final int variant;
   public final ViewMode owner;
   public final Function0 action;

   /**
    * changed is accepted but not kept, and each redraw derives its flags from 1.
    */
   public PairTask(ViewMode owner, Function0 action, Modifier scope, int changed, int variant) {
      this.variant = variant;
      this.owner = owner;
      this.action = action;
      this.scope = scope;
   }

   private final Object invoke(Composer composer, int changed) {
      switch(this.variant) {
      case 0:
         int noticeFlags = RecomposeScopeImplKt.updateChangedFlags(1);
         DeviceScreens.showOfflineNotice(this.owner, this.action, this.scope, composer, noticeFlags, 0);
         return Unit.INSTANCE;
      default:
         int bannerFlags = RecomposeScopeImplKt.updateChangedFlags(1);
         ArtifactComposablesKt.OfflineDeviceBanner(this.owner, this.action, this.scope, composer, bannerFlags);
         return Unit.INSTANCE;
      }
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch(this.variant) {
      case 0:
         // Both branches are the same; the Object arguments must be a Composer and an Integer.
         return this.invoke((Composer)composer, ((Integer)changed).intValue());
      default:
         return this.invoke((Composer)composer, ((Integer)changed).intValue());
      }
   }
}
