package app.cache2;

/**
 * Keeps runLeased's locals across suspension points: the step, the collector, the data and the
 * artifact state.
 */
public final class ScopeCleanupContinuation extends bc.c_2 {
    public int label;
    public final CacheCleaner owner;
    public Object result;
    public bc.i_2 step;
    public Kd.c_2 collector;
    public Object data;
    public ArtifactState state;

    public ScopeCleanupContinuation(CacheCleaner cacheCleaner, bc.c_2 continuation) {
        super(continuation);
        this.owner = cacheCleaner;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit flags a resume so runLeased continues from the stored label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runLeased(null, null, this);
    }
}
