package app.session2;

import app.model.AuthSession;
import app.model.ErrorCode;
import app.model.VmHistoryException;
import app.model.VmHistoryScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Runs {@link #action} only while the captured session and conversation scope are still current.
 */
public final class ScopedInvokeSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function1 action;
   public final TurnRemoteDataSource state;
   public final AuthSession scope;
   public final VmHistoryScope token;
   /** Argument of the lambda, captured in {@link #create}. */
   public Object result;

   /**
    * @param action     handler invoked when the captured scope is still valid
    * @param state      turn remote data source used to validate the scope
    * @param scope      session captured when the handler was scheduled
    * @param token      conversation scope captured when the handler was scheduled
    * @param completion the continuation to resume when this one completes
    */
   public ScopedInvokeSuspend(final Function1 action, final TurnRemoteDataSource state, final AuthSession scope, final VmHistoryScope token, final Continuation completion) {
      super(2, completion);
      this.action = action;
      this.state = state;
      this.scope = scope;
      this.token = token;
   }

   @Override
   public final Object invoke(final Object argument, final Object completion) {
      return ((ScopedInvokeSuspend) this.create(argument, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(final Object argument, final Continuation completion) {
      final AuthSession scope = this.scope;
      final VmHistoryScope token = this.token;
      final ScopedInvokeSuspend continuation = new ScopedInvokeSuspend(this.action, this.state, scope, token, completion);
      // The lambda argument is stored on the new instance because invokeSuspend receives only
      // Unit, not the argument.
      continuation.result = argument;
      return continuation;
   }

   @Override
   public final Object invokeSuspend(final Object outcome) {
      try {
         ResultKt.throwOnFailure(outcome);
         // Read before the scope check so the argument passed to action is the one captured in
         // create.
         final Object argument = this.result;
         // The scope is checked at run time, not at scheduling, so a session or conversation
         // replaced meanwhile fails with STALE_SCOPE and action never runs.
         if (!TurnRemoteDataSource.isSessionScopeValid(this.state, this.scope, this.token)) {
            throw new VmHistoryException(ErrorCode.STALE_SCOPE);
         }
         return this.action.invoke(argument);
      } catch (Throwable thrown) {
         // Checked throwables from action pass through unchanged because rethrow hides them from
         // the compiler.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
