package app.chat;

/**
 * Composable lambda that renders EntryContent for every variant.
 */
public final class ProgressAction implements jc.n_2 {
   public final StateHolder holder;
   public final int flags;
   public final int variant;

   public ProgressAction(StateHolder holder, int flags, int variant) {
      this.variant = variant;
      this.holder = holder;
      this.flags = flags;
   }

   private final Object invoke(O0.p_2 composer, int changed) {
      int updatedFlags;
      switch(this.variant) {
      case 0:
         // Bit 1 is forced on before conversion so the forwarded flags always carry it, whatever
         // flags were stored.
         updatedFlags = O0.b_2.K(this.flags | 1);
         EntryUiKt.EntryContent(this.holder, composer, updatedFlags);
         return Vb.r_2.a;
      case 1:
         updatedFlags = O0.b_2.K(this.flags | 1);
         EntryUiKt.EntryContent(this.holder, composer, updatedFlags);
         return Vb.r_2.a;
      case 2:
         updatedFlags = O0.b_2.K(this.flags | 1);
         EntryUiKt.EntryContent(this.holder, composer, updatedFlags);
         return Vb.r_2.a;
      default:
         updatedFlags = O0.b_2.K(this.flags | 1);
         EntryUiKt.EntryContent(this.holder, composer, updatedFlags);
         return Vb.r_2.a;
      }
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Every variant unboxes changed and runs the same body; a non-Integer changed throws.
      switch(this.variant) {
      case 0:
         return this.invoke((O0.p_2)composer, ((Integer)changed).intValue());
      case 1:
         return this.invoke((O0.p_2)composer, ((Integer)changed).intValue());
      case 2:
         return this.invoke((O0.p_2)composer, ((Integer)changed).intValue());
      default:
         return this.invoke((O0.p_2)composer, ((Integer)changed).intValue());
      }
   }
}
