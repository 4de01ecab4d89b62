package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume point for resolveSession; owner2 is the receiver, while owner is a saved local.
 */
public final class CollectContinuation extends ContinuationImpl {

  public CollectContinuation(ProfileRepository nonCancellable, ContinuationImpl continuation) {
    super(continuation);
    this.owner2 = nonCancellable;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.flags |= Integer.MIN_VALUE;
    // The sign bit marks a resumed frame.
    return owner2.resolveSession(null, this);
  }

  public final ProfileRepository owner2;

  public Marker source;

  public ProfileRepository owner;

  public String name;

  public int flags;

  public Object result;

  public Object value;
}
