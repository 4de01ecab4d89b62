/*
 * A continuation that saves the resumed value and then calls syncEditorState(false, false, this)
 * again on the captured controller, passing itself as the continuation.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PresenterContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final SessionController viewModel;

   public PresenterContinuation(SessionController viewModel, ContinuationImpl completion) {
      super(completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label and leaves the lower bits as they were.
      this.label |= Integer.MIN_VALUE;
      return this.viewModel.syncEditorState(false, false, this);
   }
}
