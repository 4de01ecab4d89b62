package app.session2;

public final class RefreshSessionContinuation extends bc.c_2 {
    public AsrVoiceSession L$0;

    public Object result;

    public int label;

    public final AsrVoiceSession this$0;

    public RefreshSessionContinuation(AsrVoiceSession asrVoiceSession$, bc.c_2 completion) {
        super(completion);
        this.this$0 = asrVoiceSession$;
    }

    @Override
    public final Object n(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Resumes shouldFlush with the stored session in L$0; the sign bit set above separates
        // resumption from the first entry.
        return this.this$0.shouldFlush(this);
    }
}
