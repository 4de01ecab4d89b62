package app.cytalio;

/**
 * Holds loadArtifact locals. The null argument is ignored when resuming.
 */
public final class ContinuationB extends bc.c_2 {

    public Object key;
    public Object value;
    public int position;
    public Object result;
    public int state;
    public final ArtifactOwner owner;

    public ContinuationB(ArtifactOwner owner, bc.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // flag the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.owner.loadArtifact(null, this);
    }

}
