package app.feedback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation for OverlayOwner.register. */
public final class ClientRegistrationContinuation extends ContinuationImpl {
  public OverlayOwner owner;
  public int resumeState;
  public final OverlayOwner this$0;
  public RawSseEvent session;
  public Object value;

  public ClientRegistrationContinuation(OverlayOwner overlayOwner, ContinuationImpl completion) {
    super(completion);
    this.this$0 = overlayOwner;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.value = obj;
    this.resumeState |= 0x80000000;
    return this.this$0.register(null, this);
  }
}
