package app.session2;

import java.util.function.LongUnaryOperator;

/**
 * Returns a timestamp that is strictly greater than the previous one and not earlier than the current time.
 */
public final class MonotonicClockOperator implements LongUnaryOperator {
    @Override
    public final long applyAsLong(long previous) {
        // Adding one keeps values strictly increasing even when the clock stalls or goes back; for
        // example previous 1000 with clock 990 gives 1001.
        return Math.max(previous + 1, System.currentTimeMillis());
    }
}
