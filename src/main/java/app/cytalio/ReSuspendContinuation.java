package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume point for readListCache; stores the result and re-enters that method.
 */
public final class ReSuspendContinuation extends ContinuationImpl {

  public ReSuspendContinuation(QbotRepository qbotRepository, ContinuationImpl continuation) {
    super(continuation);
    this.owner = qbotRepository;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit flags a resumed call so readListCache restores its state.
    this.flags |= Integer.MIN_VALUE;
    return owner.readListCache(null, this);
  }

  public final QbotRepository owner;

  public Object result;

  public int flags;
}
