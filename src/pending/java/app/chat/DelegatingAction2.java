package app.chat;

import app.model.ConversationThread;

/**
 * Passes the holder's thread to the callback; both variants behave the same.
 */
public final class DelegatingAction2 implements jc.a_2 {
   public final Identifiable2 holder;
   public final int variant;
   public final jc.k_2 callback;

   public DelegatingAction2(jc.k_2 callback, ThreadIdValue holder, int variant) {
      this.variant = variant;
      this.callback = callback;
      this.holder = holder;
   }

   @Override
   public final Object invoke() {
      switch(this.variant) {
      case 0:
         // Holder must be a ThreadIdValue or the cast throws.
         ConversationThread thread = ((ThreadIdValue)this.holder).session;
         this.callback.invoke(thread);
         return Vb.r_2.a;
      default:
         ConversationThread selectedThread = ((ThreadIdValue)this.holder).session;
         this.callback.invoke(selectedThread);
         return Vb.r_2.a;
      }
   }
}
