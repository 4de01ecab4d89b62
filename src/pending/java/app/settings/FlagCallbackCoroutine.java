package app.settings;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;

/**
 * Calls onDone once, only if the visibility flag is true when the coroutine runs.
 */
public final class FlagCallbackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function0 onDone;
   public final MutableState visibleFlow;

   public FlagCallbackCoroutine(final Function0 onDone, final MutableState visibleFlow, final Continuation completion) {
      super(2, completion);
      this.onDone = onDone;
      this.visibleFlow = visibleFlow;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((FlagCallbackCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(final Object value, final Continuation completion) {
      return new FlagCallbackCoroutine(this.onDone, this.visibleFlow, completion);
   }

   @Override
   public final Object invokeSuspend(final Object result) {
      ResultKt.throwOnFailure(result);
      if ((Boolean)this.visibleFlow.getValue()) {
         Function0 onDone = this.onDone;
         // A null onDone makes this a no-op even when visible.
         if (onDone != null) {
            onDone.invoke();
         }
      }

      return Unit.INSTANCE;
   }
}
