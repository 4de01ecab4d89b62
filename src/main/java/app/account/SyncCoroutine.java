/*
 * Continuation for AccountOperations.sync; its fields keep the API, ID, item list and set, batch,
 * results, metadata update, value map, limit and an integer index and count between suspensions.
 */
package app.account;

import app.model.ConversationMetadataUpdate;
import app.ops.AccountOperations;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SyncCoroutine extends ContinuationImpl {
  public AccountApi api;
  public String id;
  public List items;
  public Set itemSet;
  public List batch;
  public List results;
  public ConversationMetadataUpdate metadataUpdate;
  public Map values;
  public Integer limit;
  public int index;
  public int count;
  public Object result;
  public int state;

  public SyncCoroutine(Continuation continuation) {
    super(continuation);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // On resume it saves the result, sets the sign bit of state and calls sync again with null and
    // zero arguments, so the fields carry the real inputs.
    this.result = obj;
    this.state |= Integer.MIN_VALUE;
    return AccountOperations.sync(null, null, 0, this);
  }
}
