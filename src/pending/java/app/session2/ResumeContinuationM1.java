package app.session2;

/**
 * Saved suspension state for reconnect; two intermediate results are kept across suspensions.
 */
public final class ResumeContinuationM1 extends bc.c_2 {
    public int label;
    public Object result;
    public Object result1;
    public Object result2;
    public final ChatMonitor owner;

    public ResumeContinuationM1(ChatMonitor chatMonitor, bc.c_2 continuation) {
        super(continuation);
        this.owner = chatMonitor;
    }

    @Override
    public final Object n(Object object) {
        this.result = object;
        // The sign bit marks a resume, so reconnect restores its saved state instead of starting
        // again.
        this.label |= Integer.MIN_VALUE;
        return this.owner.reconnect(null, this);
    }
}
