package app.settings;

import app.navigation.NavigationController;

/**
 * Pushes the key as the client title once an update was sent and the state reaches z9.f_2.
 */
public final class ClientSyncCoroutine extends bc.i_2 implements jc.n_2 {
   public final NavigationController client;
   public final String key;
   public final O0.a0_2 stateFlow;
   public final O0.a0_2 updateSentFlow;

   public ClientSyncCoroutine(final NavigationController client, final String key, final O0.a0_2 updateSentFlow, final O0.a0_2 stateFlow, final Zb.d_2 completion) {
      super(2, completion);
      this.client = client;
      this.key = key;
      this.updateSentFlow = updateSentFlow;
      this.stateFlow = stateFlow;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ClientSyncCoroutine)this.k((Zb.d_2)continuation, scope)).n(Vb.r_2.a);
   }

   @Override
   public final Zb.d_2 k(final Zb.d_2 completion, final Object value) {
      return new ClientSyncCoroutine(this.client, this.key, this.updateSentFlow, this.stateFlow, completion);
   }

   @Override
   public final Object n(final Object result) {
      V6.g_2.H(result);
      // Both conditions are needed: the sent flag alone does not update the title before that
      // state arrives.
      if ((Boolean)this.updateSentFlow.getValue() && this.stateFlow.getValue() instanceof z9.f_2) {
         this.client.setTitle(this.key);
         // Clearing the flag after setting the title prevents repeating the same update on later
         // runs.
         this.updateSentFlow.setValue(false);
      }

      return Vb.r_2.a;
   }
}
