package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume point for runWithAccount; it holds no locals, only the result.
 */
public final class DeleteContinuation extends ContinuationImpl {

  public DeleteContinuation(QbotRepository qbotRepository, ContinuationImpl continuation) {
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

  public final QbotRepository owner;

  public Object result;
}
