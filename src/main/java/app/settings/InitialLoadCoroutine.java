/*
 * Coroutine body that starts the settings view model's update check the first time it runs. It
 * reads and sets the view model's updateCheckStarted field, then launches SetEnabledAction on the
 * view model's scope. invoke creates a fresh copy with the caller's completion and runs it without
 * suspending.
 */
package app.settings;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class InitialLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SettingsViewModel viewModel;

   public InitialLoadCoroutine(final SettingsViewModel viewModel, final Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((InitialLoadCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(final Object value, final Continuation completion) {
      return new InitialLoadCoroutine(this.viewModel, completion);
   }

   @Override
   public final Object invokeSuspend(final Object result) {
      ResultKt.throwOnFailure(result);
      SettingsViewModel viewModel = this.viewModel;
      // Setting the flag before the launch makes this happen once per view model: the first run
      // sees false, flips it and launches; any later run sees true and just returns Unit.
      if (!viewModel.updateCheckStarted) {
         viewModel.updateCheckStarted = true;
         BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SetEnabledAction(viewModel).invoke(scope, continuation));
      }

      return Unit.INSTANCE;
   }
}
