/*
 * Holds the suspended state of VmDao.deleteTurn: its label, last result and the values saved
 * across suspension. On resumption it calls deleteTurn again with itself, so that method can
 * continue from the saved label.
 */
package app.cache2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreContinuation extends ContinuationImpl {
  public Object result;

  public int label;

  public VmDao store;

  public String scopeKey;

  public String pageKey;

  public final VmDao owner;

  public StoreContinuation(VmDao owner, Continuation $completion) {
    super($completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    this.result = $result;
    // Flags the continuation as resumed before re-entering the suspend function.
    this.label |= Integer.MIN_VALUE;
    // The arguments are passed as null because the resumed call is expected to read its values
    // back from this continuation.
    return owner.deleteTurn(null, null, this);
  }
}
