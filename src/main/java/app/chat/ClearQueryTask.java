/*
 * A coroutine body that hands a waiting query string to onSubmit when the caller's two snapshot
 * states allow it. pendingQuery holds the query waiting to be sent, and results holds a list.
 * invoke creates a copy bound to the given continuation and runs its body at once. The body never
 * suspends.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import java.util.List;
import kotlin.ResultKt;

public final class ClearQueryTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function1 onSubmit;
   public final MutableState pendingQuery;
   public final MutableState results;

   public ClearQueryTask(Function1 onSubmit, MutableState pendingQuery, MutableState results, Continuation completion) {
      super(2, completion);
      this.onSubmit = onSubmit;
      this.pendingQuery = pendingQuery;
      this.results = results;
   }

   /**
    * Unit is returned directly instead of the body's own result, which is also always Unit.
    */
   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      ClearQueryTask task = (ClearQueryTask) this.create(coroutineScope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   /**
    * Copies the three captured references into a new task. The scope passed as value is not
    * stored.
    */
   @Override
   public final Continuation create(Object value, Continuation completion) {
      MutableState pendingQuery = this.pendingQuery;
      MutableState results = this.results;
      return new ClearQueryTask(this.onSubmit, pendingQuery, results, completion);
   }

   // Submits the pending query once, and only while no results are present.
   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the incoming result carries a failure, before any state is read.
      ResultKt.throwOnFailure(result);
      MutableState pendingQuery = this.pendingQuery;
      String query = (String)pendingQuery.getValue();
      Unit unit = Unit.INSTANCE;
      // A null query means nothing is waiting. A non-null results value means a list already
      // exists. In both cases nothing changes and onSubmit is not called.
      if(query == null || (List)this.results.getValue() != null) {
         return unit;
      }

      // The pending query is cleared before onSubmit runs. A second run against the same state
      // therefore reads null and does not submit twice, even if onSubmit throws.
      pendingQuery.setValue(null);
      this.onSubmit.invoke(query);
      return unit;
   }
}
