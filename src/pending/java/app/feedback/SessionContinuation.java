package app.feedback;

import app.coroutine.SuspendDispatcher;

/** Continuation for SuspendDispatcher.invokeSuspend. */
public final class SessionContinuation extends bc.c_2 {
  public final SuspendDispatcher this$0;
  public int resumeState;
  public Object value;

  public SessionContinuation(SuspendDispatcher overlayOwner, Zb.d_2 completion) {
    super(completion);
    this.this$0 = overlayOwner;
  }

  @Override
  public final Object n(Object obj) {
    this.value = obj;
    this.resumeState |= 0x80000000;
    return this.this$0.invokeSuspend(null, this);
  }
}
