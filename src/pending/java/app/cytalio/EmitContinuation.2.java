package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume point for loadSession; this one marks resumption in flags2, not flags.
 */
public final class EmitContinuation extends ContinuationImpl {

  public EmitContinuation(QbotProfileSync2 qbotProfileSync2, ContinuationImpl continuation) {
    super(continuation);
    this.owner = qbotProfileSync2;
  }

  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit goes on flags2; the separate flags field holds other saved state and must not
    // be confused with it.
    this.flags2 |= Integer.MIN_VALUE;
    return owner.loadSession(null, 0, false, this);
  }

  public boolean enabled;

  public int flags2;

  public final QbotProfileSync2 owner;

  public Object result;

  public QbotMarker frame;

  public QbotProfileSync2 state;

  public int flags;
}
