package app.settings;

/**
 * Starts the update check at most once per view model.
 */
public final class InitialLoadCoroutine extends bc.i_2 implements jc.n_2 {
   public final SettingsViewModel viewModel;

   public InitialLoadCoroutine(final SettingsViewModel viewModel, final Zb.d_2 completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((InitialLoadCoroutine)this.k((Zb.d_2)continuation, scope)).n(Vb.r_2.a);
   }

   @Override
   public final Zb.d_2 k(final Zb.d_2 completion, final Object value) {
      return new InitialLoadCoroutine(this.viewModel, completion);
   }

   @Override
   public final Object n(final Object result) {
      V6.g_2.H(result);
      SettingsViewModel viewModel = this.viewModel;
      // The flag is set before launching, so repeated runs of this coroutine do not launch a
      // second check.
      if (!viewModel.updateCheckStarted) {
         viewModel.updateCheckStarted = true;
         Bd.F_2.A(androidx.lifecycle.Z_2.j(viewModel), null, null, new SetEnabledAction(viewModel, null), 3);
      }

      return Vb.r_2.a;
   }
}
