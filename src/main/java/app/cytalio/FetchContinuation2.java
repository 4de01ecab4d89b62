package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume point for loadAvatar; the extra fields hold locals kept across suspension.
 */
public final class FetchContinuation2 extends ContinuationImpl {

  public FetchContinuation2(ProfileRepository nonCancellable, ContinuationImpl continuation) {
    super(continuation);
    owner = nonCancellable;
  }

  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The high bit marks this continuation as resumed when loadAvatar checks its label.
    this.flags |= Integer.MIN_VALUE;
    return owner.loadAvatar(null, this);
  }

  public Object state;

  public int flags;

  public final ProfileRepository owner;

  public Object snapshot;

  public String key;

  public String name;

  public Object result;
}
