package app.session2;

/**
 * Saved suspension state for register; it keeps only the label and the result.
 */
public final class ResumeContinuationM7 extends bc.c_2 {
    public int label;
    public Object result;
    public final PushTokenRegistrar owner;

    public ResumeContinuationM7(PushTokenRegistrar pushTokenRegistrar, bc.c_2 continuation) {
        super(continuation);
        this.owner = pushTokenRegistrar;
    }

    @Override
    public final Object n(Object object) {
        this.result = object;
        // The sign bit marks a resume, so register restores its saved state instead of starting
        // again.
        this.label |= Integer.MIN_VALUE;
        return this.owner.register(null, null, this);
    }
}
