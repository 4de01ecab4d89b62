package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume point for loadBotList; item and state keep locals across suspension.
 */
public final class RepoContinuation extends ContinuationImpl {

  public RepoContinuation(QbotRepository kotlinModule, ContinuationImpl continuation) {
    super(continuation);
    this.owner = kotlinModule;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit flags a resumed frame.
    this.flags |= Integer.MIN_VALUE;
    return owner.loadBotList(null, this);
  }

  public SourceKey item;

  public int flags;

  public Object result;

  public Object state;

  public final QbotRepository owner;
}
