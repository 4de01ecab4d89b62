/*
 * Keeps the suspended state of SessionDispatcher.dispatch: a pending value, a FlowCollector and a
 * SessionDispatchState. On resume, invokeSuspend stores the value, sets the top bit of resumeState
 * and re-enters dispatch with a null first argument and itself as the continuation.
 */
package app.feedback;

import app.editor.SessionDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

/** Continuation for SessionDispatcher.dispatch. */
public final class UploadContinuation extends ContinuationImpl {
  public Object value;
  public int resumeState;
  public SessionDispatcher owner;
  public Object pendingValue;
  public FlowCollector stateFlow;
  public SessionDispatchState state;
  public final SessionDispatcher this$0;

  public UploadContinuation(SessionDispatcher overlayOwner, Continuation completion) {
    super(completion);
    this.this$0 = overlayOwner;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.value = obj;
    this.resumeState |= 0x80000000;
    return this.this$0.dispatch(null, this);
  }
}
