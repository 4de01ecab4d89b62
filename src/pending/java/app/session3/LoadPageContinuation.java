package app.session3;

public final class LoadPageContinuation extends bc.c_2 {

    public Object result;
    public int state;
    public PagingWindowController controller;
    public String key;
    public InitialUserMessageTarget target;
    public Bd.i0_2 job;
    public SessionSnapshot snapshot;
    public final PagingWindowController repository;

    public LoadPageContinuation(PagingWindowController repository, bc.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    /**
     * Re-enters the window search with a null argument; the real inputs come back from the fields
     * saved on this frame.
     */
    @Override
    public Object n(Object input) {
        result = input;
        // the sign bit marks a resumed call
        state |= Integer.MIN_VALUE;
        return repository.searchWindowAround(null, this);
    }
}
