package app.session3;

import app.model.TurnsQuery;

public final class FetchPageContinuation extends bc.c_2 {

    public Object result;
    public int state;
    public HistoryCache cache;
    public TurnsQuery query;
    public HistoryCache fallback;
    public Bd.J_2 gate;
    public boolean refresh;
    public final HistoryCache repository;

    public FetchPageContinuation(HistoryCache repository, bc.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    /**
     * Re-enters the boundary check with placeholder arguments; the values it resumes with live in
     * the fields of this frame.
     */
    @Override
    public Object n(Object input) {
        result = input;
        // the sign bit marks a resumed call
        state |= Integer.MIN_VALUE;
        return repository.checkBoundary(null, false, false, false, this);
    }
}
