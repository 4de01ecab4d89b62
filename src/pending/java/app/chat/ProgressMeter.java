package app.chat;

/**
 * remaining is count times unit minus offset, floored at zero, and fixed at construction; for
 * example 3 × 10 − 5 gives 25.
 */
public final class ProgressMeter {

    public final int count;

    public final float unit;

    public final float offset;

    public final O0.e0_2 currentState;

    public final double remaining;

    public ProgressMeter(float unit, float offset, int count) {
        this.count = count;
        this.unit = unit;
        this.offset = offset;
        this.currentState = new O0.e0_2(0.0);
        double total = ((double)count) * ((double)unit) - ((double)offset);
        this.remaining = total < 0.0 ? 0.0 : total;
    }

    public final double getCurrentValue() {
        // Reads the current value through the snapshot record, so readers see the value of the
        // current snapshot.
        return ((O0.J0_2)Y0.o_2.t(this.currentState.b, this.currentState)).c;
    }
}
