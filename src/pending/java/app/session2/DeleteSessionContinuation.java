package app.session2;

public final class DeleteSessionContinuation extends bc.c_2 {
    public String L$0;

    public Object result;

    public int label;

    public final LiveActivityApi this$0;

    public DeleteSessionContinuation(LiveActivityApi liveActivityApi$, bc.c_2 completion) {
        super(completion);
        this.this$0 = liveActivityApi$;
    }

    @Override
    public final Object n(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // The null arguments are placeholders; reportClientActivity restores its saved string from
        // L$0 when it resumes.
        return this.this$0.reportClientActivity(null, null, null, this);
    }
}
