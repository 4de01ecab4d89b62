/*
 * Keeps the suspended state of RelayConnection.fetchState. On resume, invokeSuspend stores the
 * value, sets the top bit of resumeState and calls fetchState again with itself as the
 * continuation.
 */
package app.feedback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation for RelayConnection.fetchState. */
public final class ClientStateContinuation extends ContinuationImpl {
  public RelayConnection owner;
  public int resumeState;
  public final RelayConnection this$0;
  public Object value;

  public ClientStateContinuation(RelayConnection relayConnection, ContinuationImpl completion) {
    super(completion);
    this.this$0 = relayConnection;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.value = obj;
    this.resumeState |= 0x80000000;
    return this.this$0.fetchState(this);
  }
}
