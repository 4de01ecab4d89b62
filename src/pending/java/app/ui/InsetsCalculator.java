package app.ui;

/**
 * mode 0 gives a chosen padding in pixels; any other mode tells whether all three resolve to zero.
 */
public final class InsetsCalculator implements jc.a_2 {
    public final int mode;
    public final r0.t0_2 source;
    public final W1.c_2 measure;
    public final r0.t0_2 start;
    public final r0.t0_2 end;

    public InsetsCalculator(r0.t0_2 sourcePadding, W1.c_2 measure2, r0.t0_2 startPadding, r0.t0_2 endPadding, int i) {
        this.mode = i;
        this.source = sourcePadding;
        this.measure = measure2;
        this.start = startPadding;
        this.end = endPadding;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Negative resolved values are raised to 0 before they are compared.
                int resolve = this.source.a(this.measure);
                if (resolve < 0) {
                    resolve = 0;
                }
                int resolve2 = this.start.a(this.measure);
                if (resolve2 < 0) {
                    resolve2 = 0;
                }
                int resolve3 = this.end.a(this.measure);
                if (resolve3 < 0) {
                    resolve3 = 0;
                }
                // Zero when the source is empty; otherwise the start value if it exceeds both others
                return Integer.valueOf(resolve > 0 ? (resolve2 <= resolve || resolve2 < resolve3) ? resolve : resolve2 : 0);
            default:
                // Raw values are compared here, so a negative one counts as non-zero.
                if (this.source.a(this.measure) != 0 || this.start.a(this.measure) != 0 || this.end.a(this.measure) != 0) {
                    return false;
                }
                return true;
        }
    }
}
