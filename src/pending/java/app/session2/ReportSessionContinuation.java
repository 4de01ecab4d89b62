package app.session2;

public final class ReportSessionContinuation extends bc.c_2 {
    public String L$0;

    public Object result;

    public int label;

    public final LiveActivityApi this$0;

    public ReportSessionContinuation(LiveActivityApi liveActivityApi$, bc.c_2 completion) {
        super(completion);
        this.this$0 = liveActivityApi$;
    }

    @Override
    public final Object n(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // The null arguments are placeholders; upsertCapability restores its saved string from L$0
        // on resume.
        return this.this$0.upsertCapability(null, null, this);
    }
}
