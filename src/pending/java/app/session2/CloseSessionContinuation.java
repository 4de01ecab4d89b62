package app.session2;

public final class CloseSessionContinuation extends bc.c_2 {
    public String L$0;

    public Object result;

    public int label;

    public final LiveActivityApi this$0;

    public CloseSessionContinuation(LiveActivityApi liveActivityApi$, bc.c_2 completion) {
        super(completion);
        this.this$0 = liveActivityApi$;
    }

    @Override
    public final Object n(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // deleteCapability resumes from the saved string in L$0, so the null argument passed here
        // is ignored.
        return this.this$0.deleteCapability(null, this);
    }
}
