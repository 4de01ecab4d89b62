package app.chat;

import Bd.CoroutineScope;
import O0.MutableState;
import Vb.Unit;
import Zb.Continuation;
import app.session3.WindowPositioner;
import bc.SuspendLambda;
import jc.Function2;

/**
 * Coroutine that jumps the list to the top only while the positioner is animating.
 */
public final class ScrollToBottomTask extends SuspendLambda implements Function2 {
   public final WindowPositioner positioner;
   public final MutableState scrolledState;
   public final t0.w_2 listState;

   public ScrollToBottomTask(WindowPositioner positioner, MutableState scrolledState, t0.w_2 listState, Continuation completion) {
      super(2, completion);
      this.positioner = positioner;
      this.scrolledState = scrolledState;
      this.listState = listState;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      // Fresh copy per launch, carrying the same positioner and states.
      ScrollToBottomTask task = (ScrollToBottomTask) this.k((Continuation) completion, coroutineScope);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation k(Continuation completion, Object value) {
      MutableState scrolledState = this.scrolledState;
      t0.w_2 listState = this.listState;
      return new ScrollToBottomTask(this.positioner, scrolledState, listState, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      V6.g_2.H(result);
      // When not animating, neither the scrolled flag nor the list position is touched.
      if((Boolean)this.positioner.animatingState.getValue()) {
         // The flag is set before the scroll, so observers see it as soon as the jump happens.
         this.scrolledState.setValue(Boolean.TRUE);
         // Moves to item index 0 with no offset.
         this.listState.j(0, 0);
      }

      return Unit.INSTANCE;
   }
}
