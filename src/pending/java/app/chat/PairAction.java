package app.chat;

/**
 * Composable lambda rendering an offline notice for variant 0 and an offline device banner
 * otherwise, with a default modifier.
 */
public final class PairAction implements jc.n_2 {
   public final int variant;
   public final ViewMode owner;
   public final jc.a_2 action;

   public PairAction(ViewMode owner, jc.a_2 action, int changed, int variant) {
      this.variant = variant;
      this.owner = owner;
      this.action = action;
   }

   private final Object invoke(O0.p_2 composer, int changed) {
      switch(this.variant) {
      case 0:
         // The flags are always built from 1, so the incoming changed value is not forwarded.
         int noticeFlags = O0.b_2.K(1);
         DeviceScreens.showOfflineNotice(this.owner, this.action, a1.o_2.a, composer, noticeFlags);
         return Vb.r_2.a;
      default:
         int bannerFlags = O0.b_2.K(1);
         ArtifactComposablesKt.OfflineDeviceBanner(this.owner, this.action, a1.o_2.a, composer, bannerFlags);
         return Vb.r_2.a;
      }
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch(this.variant) {
      case 0:
         return this.invoke((O0.p_2)composer, ((Integer)changed).intValue());
      default:
         return this.invoke((O0.p_2)composer, ((Integer)changed).intValue());
      }
   }
}
