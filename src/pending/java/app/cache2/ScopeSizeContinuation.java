package app.cache2;

/**
 * Keeps runLeasedOnSession's locals across suspension points, with the same fields as the cleanup
 * frame.
 */
public final class ScopeSizeContinuation extends bc.c_2 {
    public int label;
    public final CacheCleaner owner;
    public Object result;
    public bc.i_2 step;
    public Kd.c_2 collector;
    public Object data;
    public ArtifactState state;

    public ScopeSizeContinuation(CacheCleaner cacheCleaner, bc.c_2 continuation) {
        super(continuation);
        this.owner = cacheCleaner;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit flags a resume for runLeasedOnSession.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runLeasedOnSession(null, null, this);
    }
}
