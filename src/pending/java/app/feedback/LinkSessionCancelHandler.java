package app.feedback;

import app.diagnostics.AppLogger;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LinkSessionCancelHandler implements jc.k_2 {
  public final int mode;
  public final Pd.i_2 cancellable;
  public final AtomicBoolean cancelled;

  public LinkSessionCancelHandler(Pd.i_2 cancellable, AtomicBoolean atomicBoolean) {
    mode = 0;
    this.cancellable = cancellable;
    this.cancelled = atomicBoolean;
  }

  public LinkSessionCancelHandler(AtomicBoolean atomicBoolean, Pd.i_2 cancellable) {
    mode = 1;
    this.cancelled = atomicBoolean;
    this.cancellable = cancellable;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (mode) {
      case 0:
        this.cancellable.d();
    if (this.cancelled.compareAndSet(false, true)) {
      AppLogger.delegate.info("Alnevio.Auth", "link_session_http stage=cancelled", null);
    }
    return Vb.r_2.a;
      default:
    if (this.cancelled.compareAndSet(false, true)) {
      this.cancellable.d();
    }
    return Vb.r_2.a;
    }
  }
}
