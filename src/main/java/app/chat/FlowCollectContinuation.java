/*
 * Continuation that, when resumed, stores the result, sets the top bit of label and calls
 * SessionDispatcher.handleVoiceEvent again with itself, so that method can tell this is a
 * resumption.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import app.editor.SessionDispatcher;

public final class FlowCollectContinuation extends ContinuationImpl {
   public SessionDispatcher L$0;
   public Object value;
   public int label;

   public final SessionDispatcher flow;

   public FlowCollectContinuation(SessionDispatcher flow, Continuation continuation) {
      super(continuation);
      this.flow = flow;
   }

   public final Object invokeSuspend(Object result) {
      this.value = result;
      this.label |= Integer.MIN_VALUE;
      return this.flow.handleVoiceEvent(null, this);
   }
}
