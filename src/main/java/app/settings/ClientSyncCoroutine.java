/*
 * Coroutine body that checks two Compose states when it runs: when the update-sent flag is true
 * and the status state holds a NoUpdateStatus, it sets the navigation controller's title to the
 * stored key. invoke builds a fresh copy through create with the caller's completion and runs it
 * at once; the body never suspends, so it finishes in one step and returns Unit.
 */
package app.settings;

import app.navigation.NavigationController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;

public final class ClientSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final NavigationController client;
   public final String key;
   public final MutableState stateFlow;
   public final MutableState updateSentFlow;

   public ClientSyncCoroutine(final NavigationController client, final String key, final MutableState updateSentFlow, final MutableState stateFlow, final Continuation completion) {
      super(2, completion);
      this.client = client;
      this.key = key;
      this.updateSentFlow = updateSentFlow;
      this.stateFlow = stateFlow;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ClientSyncCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(final Object value, final Continuation completion) {
      return new ClientSyncCoroutine(this.client, this.key, this.updateSentFlow, this.stateFlow, completion);
   }

   @Override
   public final Object invokeSuspend(final Object result) {
      ResultKt.throwOnFailure(result);
      // Both conditions are read once per run; a status that is not NoUpdateStatus leaves the
      // title and the flag untouched.
      if ((Boolean)this.updateSentFlow.getValue() && this.stateFlow.getValue() instanceof app.update.NoUpdateStatus) {
         this.client.setTitle(this.key);
         // Clearing the flag means a later run with the same states does nothing until something
         // sets it true again.
         this.updateSentFlow.setValue(false);
      }

      return Unit.INSTANCE;
   }
}
