package app.cytalio;

import app.cytalio.ApiException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume point for settleSession, re-entered through the static helper with a fixed 0 argument.
 */
public final class LoadContinuation2 extends ContinuationImpl {

  public LoadContinuation2(QbotProfileSync2 qbotProfileSync2, ContinuationImpl continuation) {
    super(continuation);
    this.owner = qbotProfileSync2;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit tells settleSession it is resuming.
    this.flags |= Integer.MIN_VALUE;
    return QbotProfileSync2.settleSession(owner, 0, this);
  }

  public Object result;

  public QbotProfileSync2 machine;

  public QbotMarker frame;

  public final QbotProfileSync2 owner;

  public int flags;

  public int flags2;
}
