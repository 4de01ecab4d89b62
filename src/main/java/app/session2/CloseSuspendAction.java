/*
 * Coroutine body that closes an OkHttp Response when it runs. The body never suspends, so invoke
 * runs it straight through and returns Unit.
 */
package app.session2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Response;

/**
 * Closes the given resource inside a coroutine.
 */
public final class CloseSuspendAction extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Response closeable;

   public CloseSuspendAction(final Response closeable, final Continuation completion) {
      super(2, completion);
      this.closeable = closeable;
   }

   @Override
   public final Object invoke(final Object scope, final Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      // Each run gets its own copy through create. The copy shares the same response but has its
      // own continuation state.
      CloseSuspendAction action = (CloseSuspendAction) this.create(coroutineScope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      // invokeSuspend completes without suspending, so its return value is discarded and Unit is
      // returned in its place.
      action.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(final Object value, final Continuation completion) {
      return new CloseSuspendAction(this.closeable, completion);
   }

   @Override
   public final Object invokeSuspend(final Object outcome) {
      // A failed resume result is rethrown before close, so the response stays open on that path.
      ResultKt.throwOnFailure(outcome);
      this.closeable.close();
      return Unit.INSTANCE;
   }
}
