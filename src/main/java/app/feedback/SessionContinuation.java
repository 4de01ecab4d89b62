/*
 * Keeps the suspended state of SuspendDispatcher.invokeSuspend. On resume, it stores the value,
 * sets the top bit of resumeState and calls the owner's invokeSuspend with a null first argument
 * and itself as the continuation.
 */
package app.feedback;

import app.coroutine.SuspendDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation for SuspendDispatcher.invokeSuspend. */
public final class SessionContinuation extends ContinuationImpl {
  public final SuspendDispatcher this$0;
  public int resumeState;
  public Object value;

  public SessionContinuation(SuspendDispatcher overlayOwner, Continuation completion) {
    super(completion);
    this.this$0 = overlayOwner;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.value = obj;
    this.resumeState |= 0x80000000;
    return this.this$0.invokeSuspend(null, this);
  }
}
