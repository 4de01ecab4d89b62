/*
 * Deferred action that reads the ConversationThread held by a ThreadIdValue when invoked and
 * passes it to the stored Function1.
 */
package app.chat;

import app.model.ConversationThread;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DelegatingAction2 implements Function0<Object> {
   /**
    * Declared as Identifiable but always set from a ThreadIdValue, which invoke casts back.
    */
   public final Identifiable holder;
   /**
    * Both variants take the same path, so this value does not change what invoke does.
    */
   public final int variant;
   public final Function1 callback;

   public DelegatingAction2(Function1 callback, ThreadIdValue holder, int variant) {
      this.variant = variant;
      this.callback = callback;
      this.holder = holder;
   }

   @Override
   public final Object invoke() {
      switch(this.variant) {
      case 0:
         ConversationThread thread = ((ThreadIdValue)this.holder).getSession();
         this.callback.invoke(thread);
         return Unit.INSTANCE;
      default:
         ConversationThread selectedThread = ((ThreadIdValue)this.holder).getSession();
         this.callback.invoke(selectedThread);
         return Unit.INSTANCE;
      }
   }
}
