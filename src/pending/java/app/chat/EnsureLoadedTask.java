package app.chat;

import Bd.CoroutineScope;
import O0.MutableState;
import Vb.Unit;
import Zb.Continuation;
import bc.SuspendLambda;
import jc.Function0;
import jc.Function2;

/**
 * Coroutine that fires a load callback once options are available.
 */
public final class EnsureLoadedTask extends SuspendLambda implements Function2 {
   public final MutableState repositoryState;
   public final MutableState loadedFlag;
   public final MutableState onLoad;

   public EnsureLoadedTask(MutableState repositoryState, MutableState loadedFlag, MutableState onLoad, Continuation completion) {
      super(2, completion);
      this.repositoryState = repositoryState;
      this.loadedFlag = loadedFlag;
      this.onLoad = onLoad;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      EnsureLoadedTask task = (EnsureLoadedTask) this.k((Continuation) completion, coroutineScope);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation k(Continuation completion, Object value) {
      // Copies share the same flag, so the once-only rule holds across restarts.
      MutableState loadedFlag = this.loadedFlag;
      MutableState onLoad = this.onLoad;
      return new EnsureLoadedTask(this.repositoryState, loadedFlag, onLoad, completion);
   }

   // Runs the load callback only once, the first time the options are present.
   @Override
   public final Object invokeSuspend(Object result) {
      V6.g_2.H(result);
      // Any repository value that is not Options does nothing and leaves the flag unset.
      if(((BenefitsRepository)this.repositoryState.getValue()) instanceof Options) {
         MutableState loadedFlag = this.loadedFlag;
         if(!(Boolean)loadedFlag.getValue()) {
            // The flag is set before the callback runs, so a rerun or failing callback does not
            // fire it again.
            loadedFlag.setValue(Boolean.TRUE);
            ((Function0)this.onLoad.getValue()).invoke();
         }
      }

      return Unit.INSTANCE;
   }
}
