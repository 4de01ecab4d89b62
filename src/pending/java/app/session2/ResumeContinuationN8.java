package app.session2;

/**
 * Saved suspension state for bindToUser; deviceId is kept across a suspension.
 */
public final class ResumeContinuationN8 extends bc.c_2 {
    public Object result;
    public String deviceId;
    public final DeviceBinder owner;
    public int label;

    public ResumeContinuationN8(DeviceBinder deviceBinder, bc.c_2 continuation) {
        super(continuation);
        this.owner = deviceBinder;
    }

    @Override
    public final Object n(Object object) {
        this.result = object;
        // The sign bit marks a resume, so bindToUser restores its saved state instead of starting
        // again.
        this.label |= Integer.MIN_VALUE;
        return this.owner.bindToUser(null, this);
    }
}
