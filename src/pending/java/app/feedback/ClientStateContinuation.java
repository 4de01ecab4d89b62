package app.feedback;

/** Continuation for OverlayOwner.fetchState. */
public final class ClientStateContinuation extends bc.c_2 {
  public OverlayOwner owner;
  public int resumeState;
  public final OverlayOwner this$0;
  public Object value;

  public ClientStateContinuation(OverlayOwner overlayOwner, bc.c_2 completion) {
    super(completion);
    this.this$0 = overlayOwner;
  }

  @Override
  public final Object n(Object obj) {
    this.value = obj;
    this.resumeState |= 0x80000000;
    return this.this$0.fetchState(this);
  }
}
