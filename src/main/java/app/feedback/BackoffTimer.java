/*
 * Computes growing retry delays that double from an initial value up to a cap. Each nextDelay call
 * passes the current delay through delayTransform and then advances the stored delay. resetIfStale
 * drops back to the initial delay once the last failure is at least a minute old on the injected
 * clock. The clock is the elapsed-realtime function unless bit 0x10 of the constructor mask is
 * set.
 */
package app.feedback;

import app.download.DispatchLambda;
import app.cytalio.ElapsedRealtimeRef;
import app.session.ValueSupplier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BackoffTimer {
    public final Function1 delayTransform;
    public final long initialDelayMillis;
    public final long maxDelayMillis;
    public long currentDelayMillis;
    public final Function0<Long> clock;
    /**
     * Null means no failure has been recorded, and then resetIfStale leaves the delay alone.
     */
    public Long lastFailureMillis;
    /** When the current connection attempt started, on [clock]. */
    public Long attemptStartedAt;

    public BackoffTimer(long initialDelayMillis, long maxDelayMillis, int defaultsMask) {
        Function0 elapsedClock = ElapsedRealtimeRef.INSTANCE.getElapsedRealtimeRef();
        DispatchLambda dispatchLambda = new DispatchLambda(17);
        // Bit 0x10 of the mask selects the default clock.
        Function0 selectedClock = (defaultsMask & 0x10) != 0 ? new ValueSupplier(23) : elapsedClock;
        this.initialDelayMillis = initialDelayMillis;
        this.maxDelayMillis = maxDelayMillis;
        this.delayTransform = dispatchLambda;
        this.clock = selectedClock;
        this.currentDelayMillis = initialDelayMillis;
    }

    public final long nextDelay() {
        Function1 transform = this.delayTransform;
        long current = this.currentDelayMillis;
        Long boxed = Long.valueOf(current);
        // The caller gets the transformed value of the delay as it was before doubling. For
        // example, with initial 1000 and max 8000, successive raw delays are 1000, 2000, 4000,
        // 8000, 8000.
        long delay = ((Number) transform.invoke(boxed)).longValue();
        // Doubling is capped at maxDelayMillis, so the stored delay stops growing once it reaches
        // the cap.
        this.currentDelayMillis = current * 2 > this.maxDelayMillis ? this.maxDelayMillis : current * 2;
        return delay;
    }

    public final void resetIfStale() {
        Long l = this.lastFailureMillis;
        if (l != null) {
            // Less than 60000 ms since the last failure keeps the current backoff. At 60000 or
            // more it resets.
            if (((Number) this.clock.invoke()).longValue() - l.longValue() < 60000) {
                return;
            }
            this.currentDelayMillis = this.initialDelayMillis;
        }
    }
}
