package app.cytalio;

/**
 * Checks whether the received int is above a fixed threshold.
 */
public final class IntThresholdPredicate extends bc.i_2 implements jc.n_2 {
    public final int threshold;
    public int count;

    public IntThresholdPredicate(int threshold, Zb.d_2 completion) {
        this.threshold = threshold;
        super(2, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        int intValue = ((Number) value).intValue();
        return ((IntThresholdPredicate) k((Zb.d_2) completion, intValue)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        IntThresholdPredicate intThresholdPredicate = new IntThresholdPredicate(this.threshold, completion);
        intThresholdPredicate.count = ((Number) value).intValue();
        return intThresholdPredicate;
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        // The comparison is strict, so with threshold 5 a count of 5 gives false and 6 gives true.
        return Boolean.valueOf(this.count > this.threshold);
    }
}
