/*
 * A coroutine body that calls a stored load callback the first time a repository state is found to
 * be Loaded. A third state, used as a done flag, ensures the callback runs once. The task reads
 * three snapshot states that it shares with its creator. invoke builds a copy for the given
 * continuation and runs it synchronously.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class EnsureLoadedTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MutableState repositoryState;
   public final MutableState loadedFlag;
   public final MutableState onLoad;

   public EnsureLoadedTask(MutableState repositoryState, MutableState loadedFlag, MutableState onLoad, Continuation completion) {
      super(2, completion);
      this.repositoryState = repositoryState;
      this.loadedFlag = loadedFlag;
      this.onLoad = onLoad;
   }

   /**
    * Runs a fresh copy at once and returns Unit. The body has no suspension points.
    */
   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      EnsureLoadedTask task = (EnsureLoadedTask) this.create(coroutineScope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   /**
    * Copies the three state references into the new task.
    */
   @Override
   public final Continuation create(Object value, Continuation completion) {
      MutableState loadedFlag = this.loadedFlag;
      MutableState onLoad = this.onLoad;
      return new EnsureLoadedTask(this.repositoryState, loadedFlag, onLoad, completion);
   }

   // Runs the load callback only once, the first time the options are present.
   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows a failure result before any state is read.
      ResultKt.throwOnFailure(result);
      // The value is cast to ArtifactDetailResult, then tested for Loaded. A null value passes the
      // cast, fails the test, and leaves everything unchanged.
      if(((ArtifactDetailResult)this.repositoryState.getValue()) instanceof Loaded) {
         MutableState loadedFlag = this.loadedFlag;
         // loadedFlag must hold a non-null Boolean, because unboxing null would throw.
         if(!(Boolean)loadedFlag.getValue()) {
            // The flag is set before onLoad runs. A callback that throws, or that causes this task
            // to run again, therefore does not trigger a second call. onLoad is read from its
            // state at that moment, so the latest stored callback is the one that runs.
            loadedFlag.setValue(Boolean.TRUE);
            ((Function0)this.onLoad.getValue()).invoke();
         }
      }

      return Unit.INSTANCE;
   }
}
