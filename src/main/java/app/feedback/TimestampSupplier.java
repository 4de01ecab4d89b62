/*
 * Supplies a byte count from a MemoryLimits as a boxed Long. Modes 0 and 1 both return
 * reservableBytes, and any other mode returns maxChunkBytes. The value is read again on each
 * invoke, so it follows changes in the limits.
 */
package app.feedback;

import app.message.cache.MemoryLimits;
import kotlin.jvm.functions.Function0;

public final class TimestampSupplier implements Function0<Object> {
    public final int mode;
    public final MemoryLimits clock;

    public TimestampSupplier(MemoryLimits limits, int mode) {
        this.mode = mode;
        this.clock = limits;
    }

    @Override
    public final Object invoke() {
        long bytes;
        switch (this.mode) {
            case 0:
                bytes = this.clock.reservableBytes();
                break;
            case 1:
                bytes = this.clock.reservableBytes();
                break;
            default:
                bytes = this.clock.maxChunkBytes();
                break;
        }
        return bytes;
    }
}
