package app.chat;

/**
 * Like PairAction but passes the supplied modifier scope instead of a default.
 */
public final class PairTask implements jc.n_2 {
   public final a1.r_2 scope;
   public final int variant;
   public final ViewMode owner;
   public final jc.a_2 action;

   public PairTask(ViewMode owner, jc.a_2 action, a1.r_2 scope, int changed, int variant) {
      this.variant = variant;
      this.owner = owner;
      this.action = action;
      this.scope = scope;
   }

   private final Object invoke(O0.p_2 composer, int changed) {
      switch(this.variant) {
      case 0:
         // Flags always start from 1; the changed argument is ignored.
         int noticeFlags = O0.b_2.K(1);
         DeviceScreens.showOfflineNotice(this.owner, this.action, this.scope, composer, noticeFlags);
         return Vb.r_2.a;
      default:
         int bannerFlags = O0.b_2.K(1);
         ArtifactComposablesKt.OfflineDeviceBanner(this.owner, this.action, this.scope, composer, bannerFlags);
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
