/*
 * Coroutine body that copies the delete-account phase from the UiState held in stateFlow into a
 * Boolean flag state. It reads the phase once and sets, clears or keeps the flag based on the
 * phase's ordinal. invoke runs a fresh copy made by create without suspending.
 */
package app.settings;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;

public final class SyncFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MutableState flagFlow;
   public final MutableState stateFlow;

   public SyncFlagCoroutine(final MutableState stateFlow, final MutableState flagFlow, final Continuation completion) {
      super(2, completion);
      this.stateFlow = stateFlow;
      this.flagFlow = flagFlow;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((SyncFlagCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(final Object value, final Continuation completion) {
      return new SyncFlagCoroutine(this.stateFlow, this.flagFlow, completion);
   }

   @Override
   public final Object invokeSuspend(final Object result) {
      ResultKt.throwOnFailure(result);
      DeleteAccountState state = ((UiState)this.stateFlow.getValue()).getPhase();
      // cases are ordinals of DeleteAccountState
      switch (state.ordinal()) {
         // Ordinals 2 and 3 set the flag to true.
         case 2:
         case 3:
            this.flagFlow.setValue(true);
            break;
         // Ordinals 0 and 4 set the flag to false.
         case 0:
         case 4:
            this.flagFlow.setValue(false);
            break;
         // Ordinal 1 leaves the flag as it was; e.g. a flag set true by an earlier phase with
         // ordinal 2 stays true.
         case 1:
            break;
         // Any ordinal outside 0 to 4 throws NoWhenBranchMatchedException instead of changing the
         // flag.
         default:
            throw new NoWhenBranchMatchedException();
      }
      return Unit.INSTANCE;
   }
}
