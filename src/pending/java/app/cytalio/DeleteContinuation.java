package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume point for runWithAccount; it holds no locals, only the result.
 */
public final class DeleteContinuation extends ContinuationImpl {

  public DeleteContinuation(QbotRepository2 qbotRepository, ContinuationImpl continuation) {
    super(continuation);
    this.owner = qbotRepository;
  }

  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit marks resumption.
    this.flags |= Integer.MIN_VALUE;
    return owner.runWithAccount(null, this);
  }

  public int flags;

  public final QbotRepository2 owner;

  public Object result;
}
