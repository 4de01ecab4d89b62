package app.cytalio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume point for onProfileEvent: saves the result and re-enters that method with this
 * continuation holding the suspended state.
 */
public final class SuspendCallContinuation extends ContinuationImpl {

  public SuspendCallContinuation(QbotProfileSync2 qbotProfileSync2, Continuation<Object> continuation) {
    super(continuation);
    this.owner = qbotProfileSync2;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets the sign bit so the re-entered method can tell a resumed frame from a fresh call.
    this.flags |= Integer.MIN_VALUE;
    return owner.onProfileEvent(null, null, this);
  }

  public QbotProfileSync2 machine;

  public Object payload;

  public QbotMarker frame;

  public int index;

  public Object result;

  public final QbotProfileSync2 owner;

  public int flags;
}
