/*
 * Continuation for AccountOperations.resolveSsoWebHost. On resume it saves the result, sets the
 * sign bit of state and re-enters that call with null arguments, leaving the saved fields as the
 * only inputs it carries.
 */
package app.account;

import app.model.ConversationThread;
import app.ops.AccountOperations;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeletionCoroutine extends ContinuationImpl {
  public ConversationThread thread;
  public String name;
  public Object result;
  public int state;

  public DeletionCoroutine(Continuation continuation) {
    super(continuation);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.state |= Integer.MIN_VALUE;
    return AccountOperations.resolveSsoWebHost(null, null, null, this);
  }
}
