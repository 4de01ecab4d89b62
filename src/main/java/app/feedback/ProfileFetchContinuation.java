/*
 * Keeps the suspended state of SessionOpener.openSession: botId, input and timeout. On resume,
 * invokeSuspend stores the value, sets the top bit of resumeState and calls openSession again with
 * null arguments and itself as the continuation.
 */
package app.feedback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation for SessionOpener.openSession. */
public final class ProfileFetchContinuation extends ContinuationImpl {
  public SessionOpener owner;
  public String botId;
  public Object input;
  public final SessionOpener config;
  public Object value;
  public long timeoutMillis;
  public int resumeState;

  public ProfileFetchContinuation(SessionOpener overlay, ContinuationImpl continuation) {
    super(continuation);
    this.config = overlay;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.value = obj;
    this.resumeState |= 0x80000000;
    return this.config.openSession(null, null, null, this);
  }
}
