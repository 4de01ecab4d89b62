package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume point for fetchSchedule; tag keeps a local across suspension.
 */
public final class CheckContinuation extends ContinuationImpl {

  public CheckContinuation(QbotRepository qbotRepository, ContinuationImpl continuation) {
    super(continuation);
    this.owner = qbotRepository;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit marks a resumed frame for fetchSchedule.
    this.flags |= Integer.MIN_VALUE;
    return owner.getSchedule(null, this);
  }

  public final QbotRepository owner;

  public Object result;

  public int flags;

  public String tag;
}
