package app.session2;

/**
 * Saved suspension state for ChatMonitor.updateTitle; two intermediate results are kept across
 * suspensions.
 */
public final class ResumeContinuationN1 extends bc.c_2 {
    public int label;
    public Object result;
    public Object result1;
    public Object result2;
    public final ChatMonitor owner;

    public ResumeContinuationN1(ChatMonitor chatMonitor, bc.c_2 continuation) {
        super(continuation);
        this.owner = chatMonitor;
    }

    @Override
    public final Object n(Object object) {
        this.result = object;
        // The sign bit marks a resume, so updateTitle restores its saved state instead of starting
        // again.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateTitle(null, null, this);
    }
}
