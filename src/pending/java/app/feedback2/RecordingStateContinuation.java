package app.feedback2;

/**
 * Suspension state for resolveSessionId, which resumes by calling back in with this object.
 */
public final class RecordingStateContinuation extends bc.c_2 {
    public String L$0;
    public Object result;
    public int label;

    public RecordingStateContinuation(Zb.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object n(Object result) {
        this.result = result;
        // The sign bit marks that the call is resuming, not starting fresh.
        this.label |= Integer.MIN_VALUE;
        return FeedbackUtils.resolveSessionId(null, null, this);
    }
}
