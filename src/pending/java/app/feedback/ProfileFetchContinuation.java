package app.feedback;

/** Continuation for SessionOpener.openSession. */
public final class ProfileFetchContinuation extends bc.c_2 {
  public SessionOpener owner;
  public String botId;
  public Object input;
  public final SessionOpener config;
  public Object value;
  public long timeoutMillis;
  public int resumeState;

  public ProfileFetchContinuation(SessionOpener overlay, bc.c_2 continuation) {
    super(continuation);
    this.config = overlay;
  }

  @Override
  public final Object n(Object obj) {
    this.value = obj;
    this.resumeState |= 0x80000000;
    return this.config.openSession(null, null, null, this);
  }
}
