/*
 * Holds an item count, a per-item unit and an offset, plus an observable current value that starts
 * at 0.0.
 */
package app.chat;

import androidx.compose.runtime.MutableDoubleState;
import androidx.compose.runtime.SnapshotDoubleStateKt;

public final class ProgressMeter {

    public final int count;

    public final float unit;

    public final float offset;

    public final MutableDoubleState currentState;

    public final double remaining;

    public ProgressMeter(float unit, float offset, int count) {
        this.count = count;
        this.unit = unit;
        this.offset = offset;
        this.currentState = SnapshotDoubleStateKt.mutableDoubleStateOf(0.0);
        // Computed in double; for example count 3, unit 10 and offset 5 give 25, while offset 40
        // would give -10, which is clamped to 0.
        double total = ((double)count) * ((double)unit) - ((double)offset);
        this.remaining = total < 0.0 ? 0.0 : total;
    }

    public final double getCurrentValue() {
        return this.currentState.getDoubleValue();
    }
}
