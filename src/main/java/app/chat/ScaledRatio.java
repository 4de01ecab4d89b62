/*
 * Gives a meter value divided by the meter's unit, as a boxed Float.
 */
package app.chat;

import kotlin.jvm.functions.Function0;

public final class ScaledRatio implements Function0<Object> {

    public final int kind;

    public final ProgressMeter meter;

    public ScaledRatio(ProgressMeter meter, int kind) {
        this.kind = kind;
        this.meter = meter;
    }

    @Override
    public final Object invoke() {
        // Kind 0 divides the live current value, read on each call; any other kind divides the
        // fixed remaining amount. Example: remaining 25 and unit 10 give 2.5, and a unit of 0
        // gives infinity or NaN rather than an exception.
        switch (this.kind) {
            case 0: {
                double current = this.meter.getCurrentValue();
                return Float.valueOf((float) (current / (double) this.meter.unit));
            }
            default: {
                ProgressMeter progressMeter = this.meter;
                return Float.valueOf((float) (progressMeter.remaining / (double) progressMeter.unit));
            }
        }
    }
}
