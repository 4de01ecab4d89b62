package app.cytalio;

/**
 * Resume point for writeListCache; arguments come back from this frame.
 */
public final class ReContinuation extends bc.c_2 {
    public Object result;
    public final QbotRepository owner;
    public int label;

    public ReContinuation(QbotRepository repository, bc.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = repository;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Sign bit marks the resume for the re-entered call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.writeListCache(null, null, null, null, this);
    }
}
