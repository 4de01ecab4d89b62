package app.feedback;

import app.editor.SessionDispatcher;

/** Continuation for SessionDispatcher.dispatch. */
public final class UploadContinuation extends bc.c_2 {
  public Object value;
  public int resumeState;
  public SessionDispatcher owner;
  public Object pendingValue;
  public Ed.k_2 stateFlow;
  public SessionDispatchState state;
  public final SessionDispatcher this$0;

  public UploadContinuation(SessionDispatcher overlayOwner, Zb.d_2 completion) {
    super(completion);
    this.this$0 = overlayOwner;
  }

  @Override
  public final Object n(Object obj) {
    this.value = obj;
    this.resumeState |= 0x80000000;
    return this.this$0.dispatch(null, this);
  }
}
