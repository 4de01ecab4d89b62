package app.settings;

/**
 * Mirrors the pairing delete state into a boolean flag when the coroutine runs.
 */
public final class SyncFlagCoroutine extends bc.i_2 implements jc.n_2 {
   public final O0.a0_2 flagFlow;
   public final O0.a0_2 stateFlow;

   public SyncFlagCoroutine(final O0.a0_2 stateFlow, final O0.a0_2 flagFlow, final Zb.d_2 completion) {
      super(2, completion);
      this.stateFlow = stateFlow;
      this.flagFlow = flagFlow;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((SyncFlagCoroutine)this.k((Zb.d_2)continuation, scope)).n(Vb.r_2.a);
   }

   @Override
   public final Zb.d_2 k(final Zb.d_2 completion, final Object value) {
      return new SyncFlagCoroutine(this.stateFlow, this.flagFlow, completion);
   }

   @Override
   public final Object n(final Object result) {
      V6.g_2.H(result);
      DeleteAccountState state = ((PairingUiState)this.stateFlow.getValue()).state;
      // cases are ordinals of DeleteAccountState
      switch (state.ordinal()) {
         // States 2 and 3 set the flag, 0 and 4 clear it, and 1 leaves it as it was.
         case 2:
         case 3:
            this.flagFlow.setValue(true);
            break;
         case 0:
         case 4:
            this.flagFlow.setValue(false);
            break;
         case 1:
            break;
         default:
            // An ordinal outside 0 to 4 throws rather than leaving the flag stale silently.
            throw new Bd.u_2();
      }
      return Vb.r_2.a;
   }
}
