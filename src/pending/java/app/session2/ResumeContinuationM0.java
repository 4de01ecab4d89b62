package app.session2;

/**
 * Saved suspension state for loadPending; the lease and an intermediate result are kept across a
 * suspension.
 */
public final class ResumeContinuationM0 extends bc.c_2 {
    public int label;
    public Object result;
    public Lease lease;
    public Object result1;
    public final ChatMonitor owner;

    public ResumeContinuationM0(ChatMonitor chatMonitor, bc.c_2 continuation) {
        super(continuation);
        this.owner = chatMonitor;
    }

    @Override
    public final Object n(Object object) {
        this.result = object;
        // The sign bit marks a resume, so loadPending restores its saved state instead of starting
        // again.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadPending(null, this);
    }
}
