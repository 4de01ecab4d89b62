package app.session2;

/**
 * Saved suspension state for G, keeping both key-removal actions across a suspension.
 */
public final class ResumeContinuationP7 extends bc.c_2 {
    public int label;
    public Object result;
    public ConstantAction fcmAction;
    public ConstantAction pushAction;

    public ResumeContinuationP7(Zb.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so the null arguments are not read again.
        this.label |= Integer.MIN_VALUE;
        return com.google.android.gms.internal.measurement.t1_2.G(null, null, null, null, this);
    }
}
