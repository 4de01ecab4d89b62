/*
 * Keeps the suspended state of RelayConnection.register, including the RawSseEvent session held
 * across the suspension. On resume, invokeSuspend stores the value, sets the top bit of
 * resumeState and re-enters register with a null first argument and itself as the continuation.
 */
package app.feedback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation for RelayConnection.register. */
public final class ClientRegistrationContinuation extends ContinuationImpl {
  public RelayConnection owner;
  public int resumeState;
  public final RelayConnection this$0;
  public RawSseEvent session;
  public Object value;

  public ClientRegistrationContinuation(RelayConnection relayConnection, ContinuationImpl completion) {
    super(completion);
    this.this$0 = relayConnection;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.value = obj;
    this.resumeState |= 0x80000000;
    return this.this$0.register(null, this);
  }
}
