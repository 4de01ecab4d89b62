package app.session2;

public final class PackagingContinuation extends bc.c_2 {
    public AsrVoiceSession L$0;
    public int label;
    public Object result;
    public final AsrVoiceSession this$0;

    public PackagingContinuation(AsrVoiceSession asrVoiceSession, bc.c_2 continuation) {
        super(continuation);
        this.this$0 = asrVoiceSession;
    }

    @Override
    public final Object n(Object obj) {
        // Stores the result and sets the sign bit of label, then resumes through the static
        // accessor with the session.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AsrVoiceSession.access$completeVoiceInput(this.this$0, this);
    }
}
