package app.cache2;

/**
 * Continuation state for a suspending VmDao delete call, holding the resume result, the state
 * label and the values kept across suspension.
 */
public final class StoreContinuation extends bc.c_2 {
  public Object result;

  public int label;

  public VmDao store;

  public String scopeKey;

  public String pageKey;

  public final VmDao owner;

  public StoreContinuation(VmDao owner, Zb.d_2 $completion) {
    super($completion);
    this.owner = owner;
  }

  @Override
  public final Object n(Object $result) {
    this.result = $result;
    // Flags the continuation as resumed before re-entering the suspend function.
    this.label |= Integer.MIN_VALUE;
    return VmDao.deleteTurn(owner, null, null, this);
  }
}
