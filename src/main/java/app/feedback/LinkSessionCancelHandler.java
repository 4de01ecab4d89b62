/*
 * A callback that cancels an OkHttp call and records cancellation in a shared AtomicBoolean. The
 * constructor's argument order selects the mode. Mode 0 cancels the call every time and logs only
 * when it first flips the flag from false to true. Mode 1 cancels only when it wins that first
 * flip, so repeated invocations cancel once.
 */
package app.feedback;

import app.diagnostics.AppLogger;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;

public final class LinkSessionCancelHandler implements Function1<Object, Object> {
  public final int mode;
  public final Call cancellable;
  public final AtomicBoolean cancelled;

  public LinkSessionCancelHandler(Call cancellable, AtomicBoolean atomicBoolean) {
    mode = 0;
    this.cancellable = cancellable;
    this.cancelled = atomicBoolean;
  }

  public LinkSessionCancelHandler(AtomicBoolean atomicBoolean, Call cancellable) {
    mode = 1;
    this.cancelled = atomicBoolean;
    this.cancellable = cancellable;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (mode) {
      case 0:
        this.cancellable.cancel();
    if (this.cancelled.compareAndSet(false, true)) {
      AppLogger.INSTANCE.info("Alnevio.Auth", "link_session_http stage=cancelled", null);
    }
    return Unit.INSTANCE;
      default:
    if (this.cancelled.compareAndSet(false, true)) {
      this.cancellable.cancel();
    }
    return Unit.INSTANCE;
    }
  }
}
