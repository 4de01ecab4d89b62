package app.cache2;

/**
 * Keeps deleteSession's name and store across a suspension.
 */
public final class TempStoreContinuation extends bc.c_2 {
    public int label;
    public final ArtifactTempStore store;
    public Object result;
    public String name;
    public ArtifactTempStore owner;

    public TempStoreContinuation(ArtifactTempStore store, Zb.d_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so deleteSession reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return ArtifactTempStore.deleteSession(store, null, this);
    }
}
