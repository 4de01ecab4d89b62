/*
 * A coroutine body that, only while the positioner's animatingState is true, marks scrolledState
 * and asks the list to jump to item 0 at offset 0. It never suspends. invoke runs a fresh copy at
 * once.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.session3.WindowPositioner;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.foundation.lazy.LazyListState;

public final class ScrollToBottomTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WindowPositioner positioner;
   public final MutableState scrolledState;
   public final LazyListState listState;

   public ScrollToBottomTask(WindowPositioner positioner, MutableState scrolledState, LazyListState listState, Continuation completion) {
      super(2, completion);
      this.positioner = positioner;
      this.scrolledState = scrolledState;
      this.listState = listState;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      ScrollToBottomTask task = (ScrollToBottomTask) this.create(coroutineScope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   /**
    * Copies the positioner, flag state and list state references into the new task.
    */
   @Override
   public final Continuation create(Object value, Continuation completion) {
      MutableState scrolledState = this.scrolledState;
      LazyListState listState = this.listState;
      return new ScrollToBottomTask(this.positioner, scrolledState, listState, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // animatingState must hold a non-null Boolean. When it is false, neither scrolledState nor
      // the list is touched.
      if((Boolean)this.positioner.animatingState.getValue()) {
         this.scrolledState.setValue(Boolean.TRUE);
         // requestScrollToItem does not suspend. The jump is applied at the list's next layout
         // pass, after the flag has already been set.
         this.listState.requestScrollToItem(0, 0);
      }

      return Unit.INSTANCE;
   }
}
