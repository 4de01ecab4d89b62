package app.settings;

/**
 * Calls onDone once, only if the visibility flag is true when the coroutine runs.
 */
public final class FlagCallbackCoroutine extends bc.i_2 implements jc.n_2 {
   public final jc.a_2 onDone;
   public final O0.a0_2 visibleFlow;

   public FlagCallbackCoroutine(final jc.a_2 onDone, final O0.a0_2 visibleFlow, final Zb.d_2 completion) {
      super(2, completion);
      this.onDone = onDone;
      this.visibleFlow = visibleFlow;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((FlagCallbackCoroutine)this.k((Zb.d_2)continuation, scope)).n(Vb.r_2.a);
   }

   @Override
   public final Zb.d_2 k(final Zb.d_2 completion, final Object value) {
      return new FlagCallbackCoroutine(this.onDone, this.visibleFlow, completion);
   }

   @Override
   public final Object n(final Object result) {
      V6.g_2.H(result);
      if ((Boolean)this.visibleFlow.getValue()) {
         jc.a_2 onDone = this.onDone;
         // A null onDone makes this a no-op even when visible.
         if (onDone != null) {
            onDone.invoke();
         }
      }

      return Vb.r_2.a;
   }
}
